/*
 * Builds a vertical column of checkboxes at runtime, one per entry of KEYS, labelled with the key
 * itself. Each toggle writes its boolean straight into the packageName + "_preferences" file.
 * update() reads the stored value, falls back to defaultOf, and sets a box only when it differs.
 * The shared listener is registered only between onResume and onPause.
 */
package com.norsalix.art.activity

import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import com.ixvonix.lib.PreferenceChangeListener
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.RemoteFlags

/**
 * The settings: one switch per painting preference. Nothing in this build opens it; the shared
 * preference listener (PreferenceChangeListener) calls its update methods when a preference changes.
 */
class SettingsActivity : BaseActivity() {

    private val boxes = LinkedHashMap<String, CheckBox>()
    private val preferenceListener = PreferenceChangeListener(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        for (key in KEYS) {
            val box = CheckBox(this).apply { text = key }
            // This also fires when update() sets a box, writing back the value just read; the
            // comparison in update() keeps that from happening when nothing changed.
            box.setOnCheckedChangeListener { _, checked -> prefs().edit().putBoolean(key, checked).apply() }
            boxes[key] = box
            list.addView(box)
        }
        setContentView(list)
        // Runs after every box exists, so each one starts from the stored value or its default.
        KEYS.forEach { update(it) }
    }

    override fun onResume() {
        super.onResume()
        PreferenceUtils.addListener(this, preferenceListener)
    }

    override fun onPause() {
        super.onPause()
        PreferenceUtils.removeListener(this, preferenceListener)
    }

    private fun prefs() = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)

    private fun update(key: String) {
        // Keys without a box are ignored.
        val box = boxes[key] ?: return
        val value = prefs().getBoolean(key, defaultOf(key))
        if (box.isChecked != value) box.isChecked = value
    }

    /** What the app takes for a preference never stored (the painting screen and its settings dialog). */
    private fun defaultOf(key: String) = when (key) {
        "prefAutoChangeColor", "prefShowStarsAnimation", "prefShowDoubleHints" -> true
        "prefAnimEffectThumbnail" -> RemoteFlags.paintAnimEffect
        else -> false
    }

    fun updateAutoChangeColor() = update("prefAutoChangeColor")
    fun updateHighlightAreaPattern() = update("prefHighlightAreaPattern")
    fun updateAnimEffectThumbnail() = update("prefAnimEffectThumbnail")
    fun updateFinishedVibration() = update("prefFinishedVibration")
    fun updateShowStarsAnimation() = update("prefShowStarsAnimation")
    fun updateShowDoubleHints() = update("prefShowDoubleHints")
    fun updateShowCompleteInLibrary() = update("prefShowCompleteInLibrary")

    companion object {
        // The order here is the order of the boxes on screen, since the map and the layout are
        // filled in this order.
        private val KEYS = listOf("prefAutoChangeColor", "prefHighlightAreaPattern", "prefAnimEffectThumbnail",
            "prefFinishedVibration", "prefShowStarsAnimation", "prefShowDoubleHints", "prefShowCompleteInLibrary")
    }
}
