/*
 * Handles a choice made in the unfinished-achievement dialog by opening the painting task list and
 * finishing the achievement screen. onSelect chooses the intent by checking, in this order:
 * achievement id 2, membership in AchievementTaskMaps.byKey, membership in
 * AchievementTaskMaps.special, and achievement id 3. Any other achievement leads to no navigation.
 * Every launch goes through the companion helper, which logs, reports the intent to SafeDK and
 * then starts it.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import com.ixvonix.lib.AchievementTaskMaps
import com.norsalix.art.activity.fragment.AchievementUnfinishedDialog
import com.norsalix.art.model.Achievement
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

class AchievementSelectListener(val context: AchievementActivity) :
    AchievementUnfinishedDialog.AchievementClickListener {
    override fun onSelect(achievement: Achievement) {
        if (achievement.achievementId == 2) {

            val intent = PaintingTaskListActivity.newIntent(context)
            safedkStartActivity(context, intent)

            // finish follows the launch, so the achievement screen closes once the task list
            // opens.
            context.finish()
        } else {
            val byAchievementId =
                AchievementTaskMaps.byKey
                        as Map<String, Achievement?>
            // The reverse lookup scans every entry and launches once for each key whose value
            // equals the achievement, passing that key as the paint id.
            if (byAchievementId.containsValue(achievement)) {
                for (entry in byAchievementId.entries) {
                    if (entry.value == achievement) {
                        val paintId: String = entry.key
                        val intent = PaintingTaskListActivity.newIntent(context, paintId)
                        safedkStartActivity(context, intent)

                        context.finish()
                    }
                }
            } else {

                val special = AchievementTaskMaps.special
                when {
                    special.containsValue(achievement) -> {
                        // Special achievements open the list with no paint id and both boolean
                        // arguments false.
                        val intent = PaintingTaskListActivity.newIntent(
                            context,
                            null as String?,
                            false,
                            false
                        )
                        safedkStartActivity(context, intent)

                        context.finish()
                    }
                    else -> when {
                        // Id 3 opens the list with the string "achievement"; all other ids fall
                        // through without a launch or finish.
                        achievement.achievementId == 3 -> {
                            val intent = PaintingTaskListActivity.newIntent(
                                context,
                                "achievement"
                            )
                            safedkStartActivity(context, intent)

                            context.finish()
                        }
                        else -> achievement.achievementId
                    }
                }
            }
        }
    }

    companion object {
        // Reports the launch to SafeDK before starting the activity.
        @JvmStatic
        fun safedkStartActivity(context: Context, intent: Intent?) {

            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            // A null intent stops after the log line, so nothing is reported or started.
            if(intent == null) return;
            BrandSafetyUtils.detectAdClick(intent, "bolts");
            context.startActivity(intent);
        }
    }

}
