/*
 * Builds the settings window in code: a column of four switches, each writing its own preference
 * as it flips, above a radio group of three orientations. The two named switches get listener
 * objects that are handed this dialog, while the two inline ones set settingChanged themselves,
 * and the fill one also sets animEffectChanged. Nothing is reported while the window is open. When
 * it is dismissed by any route, onDismiss passes the chosen orientation and the fill-effect flag
 * to onSettingsChangedListener, but only if a change flag was set.
 */
package com.norsalix.art.activity.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import androidx.fragment.app.DialogFragment
import com.ixvonix.lib.AutoChangeColorListener
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.RemoteFlags
import com.ixvonix.lib.StarsAnimationToggleListener

/**
 * The painting screen's settings: auto change colour, stars animation, the thumbnail fill effect,
 * group fill by long press, and the screen orientation. On closing, a change is reported to the
 * screen (orientation, and whether the fill effect changed).
 */
class OrientationSettingsDialog : DialogFragment() {

    interface OnSettingsChangedListener {
        /**
         * orientation is an ActivityInfo screen-orientation value; animEffectChanged is true once
         * the fill effect switch was flipped, even if it was flipped back.
         */
        fun onSettingsChanged(orientation: Int, animEffectChanged: Boolean)
    }

    var onSettingsChangedListener: OnSettingsChangedListener? = null

    /** Some switch was touched. */
    @JvmField
    var settingChanged: Boolean = false

    /** The stars animation switch was touched. */
    @JvmField
    var animationChanged: Boolean = false

    private var animEffectChanged = false
    /**
     * Portrait only until onCreateDialog copies the activity's requested orientation, so a
     * dismissal reports whatever the screen already had unless a radio button was picked.
     */
    private var orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        orientation = activity.requestedOrientation
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(48, 24, 48, 0)
        fun switch(title: String, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
            val view = Switch(activity)
            view.text = title
            view.isChecked = checked
            view.setOnCheckedChangeListener(listener)
            layout.addView(view)
        }
        switch("Auto change colour", PreferenceUtils.getBoolean(activity, "prefAutoChangeColor", true), AutoChangeColorListener(activity, this))
        switch("Stars animation", PreferenceUtils.getBoolean(activity, "prefShowStarsAnimation", true), StarsAnimationToggleListener(activity, this))
        switch("Fill effect", PreferenceUtils.getBoolean(activity, "prefAnimEffectThumbnail", RemoteFlags.paintAnimEffect)) { _, on ->
            PreferenceUtils.putBoolean(activity, "prefAnimEffectThumbnail", on)
            animEffectChanged = true
            settingChanged = true
        }
        switch("Fill a colour by long press", PreferenceUtils.getBoolean(activity, "prefPaintGroup", false)) { _, on ->
            PreferenceUtils.putBoolean(activity, "prefPaintGroup", on)
            settingChanged = true
        }
        val group = RadioGroup(activity)
        val choices = listOf(
            "Portrait" to ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            "Landscape" to ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            "Rotate" to ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        )
        for ((title, value) in choices) {
            val button = RadioButton(activity)
            button.text = title
            // Offsets the id by 100 so every id is positive: unspecified is -1, which a RadioGroup
            // takes as no id. Rotate gets 99, and the listener maps it back to 99 - 100 = -1.
            button.id = value + 100
            group.addView(button)
            // A requested orientation outside these three leaves no button checked.
            if (value == orientation) group.check(button.id)
        }
        // Set after the initial check, so opening the dialog does not count as a change.
        group.setOnCheckedChangeListener { _, id ->
            orientation = id - 100
            settingChanged = true
        }
        layout.addView(group)
        return AlertDialog.Builder(activity).setTitle("Settings").setView(layout).setPositiveButton("OK", null).create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The OK button has no listener of its own and just dismisses; back and outside taps reach
        // here the same way.
        if (settingChanged || animationChanged) {
            onSettingsChangedListener?.onSettingsChanged(orientation, animEffectChanged)
        }
    }

    companion object {
        @JvmField
        val REQUEST_CODE: Int = 1001
    }
}
