/*
 * Shows an ad-ticket count and credits that many tickets when the user confirms, then closes.
 * newInstance stores the count in the arguments and onViewCreated reads it back. onDismiss reports
 * every closing to onClose, whether or not the tickets were taken.
 */
package com.norsalix.art.activity.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.DialogWindowUtils
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * An achievement reward paid in ad tickets: shows "+n" and pays the tickets when the user takes
 * them. [onClose] runs when the dialog goes away.
 */
class RewardDialogFragment : BaseDialogFragment() {

    var onClose: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.let { DialogWindowUtils.setupWindow(it) }
        return inflater.inflate(R.layout.dialog_reward, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the fragment was built without newInstance, because requireArguments needs a
        // bundle.
        val count = requireArguments().getInt(ARG_COUNT)
        view.findViewById<TextView>(R.id.tv_reward_count).text = getString(R.string.add_n, count)
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // The view model is scoped to the activity, so any fragment of this activity that asks
            // the same provider gets the instance these tickets were added to.
            ViewModelProvider(requireActivity(), AdTicketViewModelFactory(requireActivity().application))[AdTicketViewModel::class.java]
                .addTickets(count)
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after the confirm and also after a back press or an outside tap. onClose is a
        // plain field and is lost if the fragment is re-created.
        onClose?.invoke()
    }

    companion object {
        private const val ARG_COUNT = "count"

        @JvmStatic
        fun newInstance(count: Int) = RewardDialogFragment().apply {
            arguments = Bundle().apply { putInt(ARG_COUNT, count) }
        }
    }
}
