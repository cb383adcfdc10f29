package com.norsalix.art.activity

import com.norsalix.art.view.ItemClickCollectView

/** The daily detail screen of another version: only what ActionRunnable (4) reads; nothing in this build opens it. */
class DailyDetailActivity : BaseActivity() {
    lateinit var collectAnimation: ItemClickCollectView
}
