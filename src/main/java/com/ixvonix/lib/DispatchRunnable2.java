/*
 * Runnable that passes the stored int, together with the target, to one of three static calls
 * picked by type. Type 0 calls q5.a, type 1 calls u.b with a k1 target, and any other type calls
 * VideoPlayerView.h. The target must match the type's cast.
 */
package com.ixvonix.lib;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class DispatchRunnable2 implements Runnable {

    public final Object target;
    public final int arg;
    public final int type;

    public DispatchRunnable2(Object target, int arg, int type) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    /**
     * This constructor fixes type to 1, so the target is always a k1.
     */
    public DispatchRunnable2(int arg, com.inmobi.media.k1 target) {
        this.type = 1;
        this.arg = arg;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                com.inmobi.media.q5.a((com.inmobi.media.q5) target, arg);
                break;
            case 1:
                com.inmobi.media.u.b(arg, (com.inmobi.media.k1) target);
                break;
            default:
                VideoPlayerView.h((VideoPlayerView) target, arg);
                break;
        }
    }
}
