package com.norsalix.art.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

/** The developer screen's table of queued local pushes (DbTaskManager), one row each. */
class DbTaskTableActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            DbTaskManager.messages.map { "${it.title ?: ""}  ${it.content ?: ""}  +${it.trigDelay} ms" })
        setContentView(list)
    }
}
