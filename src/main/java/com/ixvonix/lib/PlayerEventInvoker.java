/*
 * Delivers a stored boolean to a listener. The int given at construction chooses the call: 0
 * passes the boolean to onShuffleModeEnabledChanged on a PlayerContract.EventListener, and any
 * other value hands it, with the listener cast to Player.Listener, to the static method B.
 */
package com.ixvonix.lib;

import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.util.ListenerSet;

public final class PlayerEventInvoker implements EventListenerSet.Event, ListenerSet.Event {
    public final boolean playWhenReady;
    public final int playbackState;

    /**
     * The int goes into playbackState and the boolean into playWhenReady; only the int steers
     * dispatch.
     */
    public PlayerEventInvoker(boolean z, int i) {
        this.playbackState = i;
        this.playWhenReady = z;
    }

    @Override
    public final void invoke(Object obj) {
        switch (playbackState) {
            case 0:
                ((PlayerContract.EventListener) obj).onShuffleModeEnabledChanged(playWhenReady);
                return;
            default:
                io.bidmachine.media3.exoplayer.a.B(playWhenReady, (Player.Listener) obj);
                return;
        }
    }
}
