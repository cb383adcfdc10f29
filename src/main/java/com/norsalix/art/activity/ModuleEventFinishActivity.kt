package com.norsalix.art.activity

import android.widget.TextView

/** The module event's finish screen of another version: only what ActionRunnable (6) reads; nothing in this build opens it. */
class ModuleEventFinishActivity : BaseActivity() {
    lateinit var tvTitle: TextView
}
