package com.ixvonix.lib

import android.view.View
import android.widget.Toast
import com.norsalix.art.activity.fragment.SignInSuccessAction
import com.norsalix.art.activity.fragment.TaskSignDialog
import com.norsalix.art.model.SignStatusEnum
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * A tap on a check-in day: only the day open today checks in. It grants the day's reward (its hints,
 * or one ad ticket on a day without hints) and then records the check-in ([SignInSuccessAction]).
 */
class SignItemClickListener(val kind: Int, val adapter: SignInfoAdapter, val dialog: TaskSignDialog) : SignInfoAdapter.OnItemClickListener {
    override fun onItemClick(adapter: SignInfoAdapter, view: View, position: Int) {
        val item = adapter.items.getOrNull(position) ?: return
        if (item.status != SignStatusEnum.SIGN_STATUS_ENABLED.value) {
            val message = if (item.status == SignStatusEnum.SIGN_STATUS_SIGNED.value) R.string.sign_already else R.string.sign_come_back
            Toast.makeText(view.context, message, Toast.LENGTH_SHORT).show()
            return
        }
        // Closed until the record is saved, so a second tap can't check in twice.
        item.status = SignStatusEnum.SIGN_STATUS_DISABLE.value
        val adCount = if (item.hintCount > 0) 0 else 1
        TaskSignDialog.showRewardDialog(dialog, item.hintCount, adCount) {
            SignInSuccessAction(item, adapter, position, dialog).invoke()
        }
    }
}
