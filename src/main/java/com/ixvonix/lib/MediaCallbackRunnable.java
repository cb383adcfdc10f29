/*
 * Passes a stored target and message to one of two static methods on the target's class. The mode
 * given at construction chooses the method: mode 0 calls b, and any other mode calls a. Both
 * arguments are passed unchanged.
 */
package com.ixvonix.lib;

public final class MediaCallbackRunnable implements Runnable {
    public final int mode;
    public final com.inmobi.media.q5 target;
    public final String message;
    
    public MediaCallbackRunnable(final com.inmobi.media.q5 target, final String message, final int mode) {
        this.mode = mode;
        this.target = target;
        this.message = message;
    }
    
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                com.inmobi.media.q5.b(this.target, this.message);
                return;
            default:
                com.inmobi.media.q5.a(this.target, this.message);
                return;
        }
    }
}
