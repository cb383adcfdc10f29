package com.norsalix.art.activity.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** The painting tip shown a while after the screen starts: how to find the regions left. */
class PaintingTipDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage("Can't find a region? Zoom in with two fingers, or tap the hint button.")
            .setPositiveButton("OK", null)
            .create()
}
