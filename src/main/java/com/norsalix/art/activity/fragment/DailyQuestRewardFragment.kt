/*
 * Shows a borderless reward dialog whose image depends on the "count" argument. It logs that the
 * dialog was shown, grants that many hints on first creation, and closes itself after two seconds.
 * A count of exactly 2 selects the second image and the "reward2" label. Any other value,
 * including a missing argument read as 0, selects the first image and "reward1".
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.HintViewModel
import com.ixvonix.lib.HintViewModelFactory
import com.paint.color.by.number.coloring.pages.pixel.art.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DailyQuestRewardFragment : BaseDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        initDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_daily_quest_reward, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments bundle the elvis gives 0, so no hints are added later and the first
        // image is shown.
        val selectedCount = arguments?.getInt("count") ?: 0

        Analytics.logEvent(
            Bundle().apply {
                putString("from", if (selectedCount == 2) "reward2" else "reward1")
            },
            "DailyQuest_Reward_Show"
        )

        view.findViewById<ImageView>(R.id.iv_reward)?.apply {
            setImageResource(
                if (selectedCount == 2) {
                    R.drawable.img_daily_quest_hint_reward_2
                } else {
                    R.drawable.img_daily_quest_hint_reward_1
                }
            )
        }

        // Hints are granted only while attached to an activity and not again when the dialog is
        // re-created; the count is passed as given, including 0.
        if (savedInstanceState == null) activity?.application?.let { application ->
            ViewModelProvider(this, HintViewModelFactory(application))[HintViewModel::class.java].addHints(selectedCount)
        }

        // The timer runs in the fragment's lifecycle scope, so it is cancelled if the fragment is
        // destroyed first. It restarts in full after re-creation. Dismissing with state loss
        // allowed avoids a failure if state was already saved.
        lifecycleScope.launch {
            delay(2000L)
            dismissAllowingStateLoss()
        }
    }
}
