package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.ixvonix.lib.ActivityRouter
import com.norsalix.art.model.EventItem

/** A card event: its name and dates, and its pictures, each of which opens the painting screen. */
class CardEventActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(this).apply { text = intent.getStringExtra(EXTRA_NAME) })
        list.addView(TextView(this).apply { text = intent.getStringExtra(EXTRA_DATES) })
        for (taskId in intent.getStringArrayListExtra(EXTRA_TASKS).orEmpty()) {
            list.addView(TextView(this).apply {
                text = taskId
                setPadding(0, 24, 0, 24)
                setOnClickListener { ActivityRouter.openTask(this@CardEventActivity, taskId, "card_event") }
            })
        }
        setContentView(ScrollView(this).apply { addView(list) })
    }

    companion object {
        private const val EXTRA_NAME = "extra_name"
        private const val EXTRA_DATES = "extra_dates"
        private const val EXTRA_TASKS = "extra_tasks"

        @JvmStatic
        fun createIntent(context: Context, item: EventItem, from: String): Intent =
            Intent(context, CardEventActivity::class.java)
                .putExtra("id", item.id)
                .putExtra("extra_from", from)
                .putExtra(EXTRA_NAME, item.name)
                .putExtra(EXTRA_DATES, "${item.startDate} - ${item.endDate}")
                .putStringArrayListExtra(EXTRA_TASKS, ArrayList(item.tasks))
    }
}
