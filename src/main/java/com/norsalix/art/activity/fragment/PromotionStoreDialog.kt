/*
 * Shows one button per plan in a fixed list. Each button is first labelled with the plan's name,
 * then relabelled with name and price when the billing view model's price map reports that plan.
 * The view model comes from the activity's provider, so this dialog shares the instance other
 * users of that activity get. A tap starts the store purchase for that plan and closes the dialog
 * at once, without waiting for the purchase result.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.DialogWindowUtils
import com.ixvonix.lib.PlanType
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * The promotion store: the subscription plans with their store prices; a tap buys the plan
 * through the store.
 */
class PromotionStoreDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.let { DialogWindowUtils.setupWindow(it) }
        return inflater.inflate(R.layout.dialog_promotion_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val billing = ViewModelProvider(requireActivity())[BillingViewModel::class.java]
        val plans = view.findViewById<LinearLayout>(R.id.ll_plans)
        val shown = listOf(PlanType.WEEKLY, PlanType.MONTHLY, PlanType.YEARLY)
        for (plan in shown) {
            val button = LayoutInflater.from(view.context).inflate(R.layout.item_promotion_plan, plans, false) as TextView
            button.text = plan.name
            button.setOnClickListener {
                billing.launchPurchase(requireActivity(), plan.productId, plan.productType)
                dismissAllowingStateLoss()
            }
            plans.addView(button)
        }
        // Prices are matched by position: plan i relabels child i of ll_plans, so the list order
        // and the button order must stay the same. For example, MONTHLY at index 1 relabels the
        // second button. A plan absent from the map keeps its bare name.
        billing.skuPriceMap.observe(viewLifecycleOwner) { prices ->
            shown.forEachIndexed { i, plan ->
                prices[plan.productId]?.let { (plans.getChildAt(i) as TextView).text = "${plan.name}  ${it.price}" }
            }
        }
        // Asked after the observer is attached, so the answer arrives through skuPriceMap.
        billing.queryPrices(shown.map { it.productId })
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        private const val ARG_FROM = "from"

        /** The store opens for a user without a subscription, over a screen that is still there. */
        @JvmStatic
        fun canShow(activity: Activity): Boolean =
            !activity.isFinishing && !activity.isDestroyed && !BillingViewModel.isPremium(activity)

        @JvmStatic
        fun newInstance(from: String) = PromotionStoreDialog().apply {
            arguments = Bundle().apply { putString(ARG_FROM, from) }
        }
    }
}
