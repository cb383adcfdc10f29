package io.bidmachine.media3.exoplayer.offline;

import java.io.IOException;

/* Stand-in for the download helper of the media player the BidMachine ad SDK carries: only the members DispatchRunnable calls. */
public class DownloadHelper {
    public IOException prepareError;

    /** Preparing the download failed. */
    public static void onPrepareError(DownloadHelper helper, IOException error) {
        helper.prepareError = error;
    }
}
