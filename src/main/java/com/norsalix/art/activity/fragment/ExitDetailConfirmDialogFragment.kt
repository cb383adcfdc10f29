/*
 * newInstance puts the painted percentage into the arguments. onCreateDialog builds a platform
 * AlertDialog with that number in the message, a Leave button that calls the listener and a Keep
 * painting button that only closes. When previewPath is set and decodes, the picture is shown as
 * the dialog's view.
 */
package com.norsalix.art.activity.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.DialogFragment

/**
 * Asks before leaving a well-advanced picture: how far it is painted (with its progress picture on
 * flavours that show one); "Leave" saves and leaves, "Keep painting" stays.
 */
class ExitDetailConfirmDialogFragment : DialogFragment() {

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Both are set by the caller before showing; only the arguments survive recreation, so a
     * rebuilt dialog shows no picture and Leave does nothing.
     */
    var previewPath: String? = null
    var onConfirmListener: OnConfirmListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments give 0, so the message then reads 0%.
        val progress = arguments?.getInt("progress") ?: 0
        val builder = AlertDialog.Builder(requireContext())
            .setMessage("You have painted $progress% of this picture. Leave it for now?")
            .setPositiveButton("Leave") { _, _ -> onConfirmListener?.onConfirm() }
            .setNegativeButton("Keep painting", null)
        // A path that is missing or does not decode gives null, and the dialog then shows the text
        // alone.
        val bitmap = previewPath?.let { BitmapFactory.decodeFile(it) }
        if (bitmap != null) {
            builder.setView(ImageView(requireContext()).also { it.setImageBitmap(bitmap) })
        }
        return builder.create()
    }

    companion object {
        @JvmStatic
        fun newInstance(progress: Int): ExitDetailConfirmDialogFragment {
            val fragment = ExitDetailConfirmDialogFragment()
            fragment.arguments = Bundle().also { it.putInt("progress", progress) }
            return fragment
        }
    }
}
