package com.ixvonix.lib

import androidx.fragment.app.FragmentManager
import com.norsalix.art.activity.fragment.PromotionStoreDialog

/** Opens the promotion store dialog; the caller checks PromotionStoreDialog.canShow first. */
object StoreDialogLauncher {
    /** [managerName] names the caller's manager, [from] the place the store opens from. */
    @JvmStatic
    fun show(manager: FragmentManager, managerName: String, from: String, transactionManager: FragmentManager, tag: String) {
        PromotionStoreDialog.newInstance(from).show(transactionManager, tag)
    }
}
