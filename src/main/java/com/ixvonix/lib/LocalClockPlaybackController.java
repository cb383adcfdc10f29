/*
 * A playback clock that takes its position from either its own free-running clock or a renderer's
 * clock, as useStandaloneClock decides. Playback parameters go to the renderer clock first, and
 * the standalone clock then copies whatever the renderer clock reports.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public final class LocalClockPlaybackController implements PlaybackClock {
    public final FreeRunningClock standaloneClock;
    @Nullable
    public PlaybackClock rendererClock;
    /**
     * Starts true, so the position comes from standaloneClock until something clears the flag.
     */
    public boolean useStandaloneClock = true;
    public boolean standaloneRunning;
    @Nullable
    public RendererSource clockRenderer;
    public final PlaybackOwner playbackOwner;

    public interface PlaybackOwner {
    }

    @Override
    public final void setPlaybackParameters(PlaybackSettings playbackSettings) {
        PlaybackClock clock = this.rendererClock;
        if (clock != null) {
            clock.setPlaybackParameters(playbackSettings);
            // Reading the parameters back keeps the standalone copy equal to what the renderer
            // clock accepted, which may differ from what was requested.
            playbackSettings = this.rendererClock.getPlaybackParameters();
        }
        this.standaloneClock.setPlaybackParameters(playbackSettings);
    }

    @Override
    public final PlaybackSettings getPlaybackParameters() {
        PlaybackClock clock = this.rendererClock;
        return clock != null ? clock.getPlaybackParameters() : this.standaloneClock.playbackParameters;
    }

    @Override
    public final long getPositionUs() {
        if (this.useStandaloneClock) {
            return this.standaloneClock.getPositionUs();
        }
        PlaybackClock clock = this.rendererClock;
        // getClass throws NullPointerException if the flag is false while rendererClock is null.
        clock.getClass();
        return clock.getPositionUs();
    }

    public LocalClockPlaybackController(PlaybackOwner playbackOwner, TimeSource timeSource) {
        this.playbackOwner = playbackOwner;
        this.standaloneClock = new FreeRunningClock(timeSource);
    }
}
