/*
 * A frame layout whose two children are created and added in property initializers while the
 * object is constructed. The icon fills the frame and is added first. The progress bar, added
 * after it, is centred and draws on top.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** The painting screen's music button: a play/pause icon with a buffering spinner over it. */
class PlayMusicButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val iconView: AppCompatImageView = AppCompatImageView(context).also {
        it.setImageResource(R.drawable.ic_music_suspend)
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    val loadingView: ProgressBar = ProgressBar(context).also {
        // Starts gone, so only the icon shows until a caller changes this visibility.
        it.visibility = View.GONE
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setButtonOnClickListener(listener: OnClickListener?) {
        // The listener goes on the icon, not the frame, so taps reach it through the icon view.
        iconView.setOnClickListener(listener)
    }
}
