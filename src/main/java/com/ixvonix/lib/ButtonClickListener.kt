/*
 * Handles a painting-screen button tap by its kind; any other kind does nothing.
 */
package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity

/** Painting screen: 0 = the bucket (paint with what it holds); 1 = music on/off. */
class ButtonClickListener(private val activity: PaintingTaskActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The bucket starts only when it holds some progress and isn't already auto-painting,
            // so a second tap doesn't start a second run.
            0 -> if (activity.bucketInfo.progress > 0f && !activity.isBucketAutoPainting) activity.startAutoPaint()
            1 -> {
                // The music preference defaults to on and is flipped before the player is touched.
                val playing = PreferenceUtils.getBoolean(activity, "prefPlayPaintingMusic", true)
                PreferenceUtils.putBoolean(activity, "prefPlayPaintingMusic", !playing)
                val player = activity.musicPlayer
                // If the preference was on before the tap, any player pauses; otherwise an
                // existing player resumes, and with no player yet the activity starts the music.
                when {
                    playing -> player?.pause()
                    player != null -> player.resume()
                    else -> activity.playMusic()
                }
            }
        }
    }
}
