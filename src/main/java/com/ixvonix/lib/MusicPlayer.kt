/*
 * Streams a looping music track from a URL with the platform MediaPlayer and reports each state
 * change to an optional listener. start prepares asynchronously. The prepared callback starts
 * playback only if pause was not called meanwhile, so pause and resume work before or after
 * preparation. Errors, whether in setup or from the player, end in release, which frees the player
 * and reports stop, after which start can run again.
 */
package com.ixvonix.lib

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer

/** Streams a picture's background music and tells the button which state it is in. */
class MusicPlayer(private val context: Context, private val url: String?, private val listener: PlaybackListener?) {

    interface PlaybackListener {
        fun onPlaying()
        fun onBuffering()
        fun onPause()
        fun onResume()
        fun onStop()
    }

    private var player: MediaPlayer? = null
    private var prepared = false
    private var paused = false

    fun start() {
        // A null or blank url, or an existing player, makes start a no-op, so release must come
        // first to restart.
        if (url.isNullOrBlank() || player != null) return
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
            mediaPlayer.isLooping = true
            mediaPlayer.setOnPreparedListener {
                prepared = true
                if (!paused) {
                    it.start()
                    listener?.onPlaying()
                }
            }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                release()
                true
            }
            mediaPlayer.setDataSource(url)
            listener?.onBuffering()
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            android.util.Log.d(TAG, "music failed: $e")
            release()
        }
    }

    fun pause() {
        paused = true
        val mediaPlayer = player ?: return
        // Before preparation only the flag is set, and the prepared listener then keeps the player
        // silent.
        if (prepared && mediaPlayer.isPlaying) mediaPlayer.pause()
        listener?.onPause()
    }

    fun resume() {
        paused = false
        val mediaPlayer = player ?: return
        if (prepared) mediaPlayer.start()
        listener?.onResume()
    }

    fun release() {
        player?.release()
        player = null
        prepared = false
        listener?.onStop()
    }

    companion object {
        const val TAG: String = "MusicPlayer"

        /** Streaming needs the platform player, which every supported device has. */
        @JvmStatic
        fun isSupported(): Boolean = true
    }
}
