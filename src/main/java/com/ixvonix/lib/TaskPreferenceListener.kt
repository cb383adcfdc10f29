/*
 * Keeps the painting screen's event-card counter in step with the stored event props count
 * whenever that preference changes, provided the card event and the new event tab are both on.
 */
package com.ixvonix.lib

import android.content.SharedPreferences
import com.norsalix.art.activity.PaintingTaskActivity
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** The painting screen follows preference changes made elsewhere: the event props count. */
class TaskPreferenceListener(private val activity: PaintingTaskActivity) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if (key == "prefEventsPropsCount" && activity.isCardEventEnabled && FeatureFlags.enableNewEventTab) {
            val count = PreferenceUtils.getInt(activity, 0, "prefEventsPropsCount")
            // A stored -1 shows the unlimited label; any other count is formatted into the count
            // string, e.g. 5 fills its placeholder with 5.
            activity.tvCardEventItemCount.text = if (count != -1) {
                activity.getString(R.string.watch_ad_to_unlock_dialog_button_diamond_count, count)
            } else {
                activity.getString(R.string.christmas_promotion_store_btn_hint_title_unlimited)
            }
        }
    }
}
