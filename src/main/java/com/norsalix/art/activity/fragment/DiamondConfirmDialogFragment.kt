/*
 * newInstance stores the price in the arguments, cost reads it back and the message formats it.
 * Confirm calls the listener first and only then dismisses, so the spend is requested before the
 * dialog closes. Cancel, and a confirm with no listener set, only dismiss.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixvonix.lib.DialogWindowUtils
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * Asks the user to confirm spending [cost] diamonds on a locked picture. The spend itself is the
 * [listener]'s (it refuses when the balance is short); cancel closes without spending.
 */
class DiamondConfirmDialogFragment : BaseDialogFragment() {

    fun interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Held only in memory, so a dialog rebuilt by the system has none and its confirm just closes.
     */
    var listener: OnConfirmListener? = null

    val cost: Int
        get() = arguments?.getInt(ARG_COST) ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_diamond_confirm, container, false)
        // The dialog already exists here, since DialogFragment creates it before onCreateView;
        // when the fragment is not shown as a dialog, dialog is null and the window setup is
        // skipped.
        dialog?.window?.let { DialogWindowUtils.setupWindow(it) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_diamond_confirm_message).text = getString(R.string.diamond_confirm_message, cost)
        view.findViewById<View>(R.id.tv_diamond_confirm).setOnClickListener {
            listener?.onConfirm()
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_diamond_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        private const val ARG_COST = "cost"

        @JvmStatic
        fun newInstance(cost: Int): DiamondConfirmDialogFragment =
            DiamondConfirmDialogFragment().apply { arguments = Bundle().apply { putInt(ARG_COST, cost) } }
    }
}
