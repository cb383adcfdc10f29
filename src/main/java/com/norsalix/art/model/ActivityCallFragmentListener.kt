package com.norsalix.art.model

/** A screen that keeps the dialog shown over it, to close it when it must ([setListener] null: none). */
interface ActivityCallFragmentListener {
    fun setListener(listener: HintControlInterface?)
}
