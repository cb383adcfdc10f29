/*
 * newInstance flattens the event into the arguments: the name, the dates as "start - end", the
 * task ids and the caller's source. onCreateView builds a vertical list from them in code: two
 * text rows, one tappable row per task id, then a close row. A task row opens that task through
 * ActivityRouter with the fixed source "furious_racing_event".
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvonix.lib.ActivityRouter
import com.norsalix.art.model.EventItem

/** The racing event's dialog: its name, dates and pictures (each opens the painting screen), and a close. */
class FuriousRacingEventFragment : EventDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // requireArguments throws if the fragment was made without newInstance.
        val args = requireArguments()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(context).apply { text = args.getString(EXTRA_NAME) })
        list.addView(TextView(context).apply { text = args.getString(EXTRA_DATES) })
        // A missing task list gives no task rows rather than an error.
        for (taskId in args.getStringArrayList(EXTRA_TASKS).orEmpty()) {
            list.addView(TextView(context).apply {
                text = taskId
                // The dialog stays open after a task is opened; only the close row dismisses it.
                setOnClickListener { ActivityRouter.openTask(context, taskId, "furious_racing_event") }
            })
        }
        list.addView(TextView(context).apply {
            text = "×"
            setOnClickListener { dismissAllowingStateLoss() }
        })
        return list
    }

    companion object {
        private const val EXTRA_NAME = "extra_name"
        private const val EXTRA_DATES = "extra_dates"
        private const val EXTRA_TASKS = "extra_tasks"

        @JvmStatic
        fun newInstance(item: EventItem, from: String): FuriousRacingEventFragment =
            FuriousRacingEventFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_from", from)
                    putString(EXTRA_NAME, item.name)
                    // Built with a string template, so a null start or end appears as the text
                    // null.
                    putString(EXTRA_DATES, "${item.startDate} - ${item.endDate}")
                    // Copied into an ArrayList because the bundle stores string lists only in that
                    // form.
                    putStringArrayList(EXTRA_TASKS, ArrayList(item.tasks))
                }
            }
    }
}
