package androidx.profileinstaller;

/* Stand-in for AndroidX profileinstaller's profile writer (not in this build's libraries): only the members DispatchTask calls. */
public class DeviceProfileWriter {
    public final Diagnostics diagnostics = new Diagnostics();

    /** Keeps the writer's last reported result. */
    public static class Diagnostics {
        public int resultCode;
        public Object data;

        public void onResultReceived(int resultCode, Object data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
