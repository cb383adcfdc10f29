package com.norsalix.art.model

/** A dialog that the screen under it can close (the picture's window). */
interface HintControlInterface {
    fun closeDialogFragment()
}
