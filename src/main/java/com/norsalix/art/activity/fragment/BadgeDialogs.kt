package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixvonix.lib.GuideDialogListener
import com.ixvonix.lib.PumpkinViewModel
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** A small dialog of the daily badge tab: a picture, a message and one button that closes it. */
abstract class BadgeMessageDialog : BaseDialogFragment() {
    abstract fun message(): CharSequence

    open fun imageUrl(): String? = null

    open fun onButton() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_badge_message, container, false)
        view.findViewById<TextView>(R.id.tv_message).text = message()
        imageUrl()?.let { Glide.with(this).load(it).into(view.findViewById<ImageView>(R.id.iv_image)) }
        view.findViewById<View>(R.id.tv_ok).setOnClickListener {
            dismissAllowingStateLoss()
            onButton()
        }
        return view
    }
}

/** Too few pumpkins to unlock a daily picture: says what it takes. */
class PumpkinPropsDialog : BadgeMessageDialog() {
    fun interface Callback {
        fun onClose()
    }

    @JvmField
    var callback: Callback? = null

    override fun message(): CharSequence = getString(R.string.pumpkin_low_tips, PumpkinViewModel.UNLOCK_PRICE)

    override fun onButton() {
        callback?.onClose()
    }
}

/** The pumpkins granted on the first visit to the daily badge tab. */
class PumpkinRewardDialog : BadgeMessageDialog() {
    override fun message(): CharSequence = getString(R.string.pumpkin_reward_tips, requireArguments().getInt(ARG_COUNT))

    companion object {
        private const val ARG_COUNT = "count"

        fun create(count: Int): PumpkinRewardDialog =
            PumpkinRewardDialog().apply { arguments = Bundle().apply { putInt(ARG_COUNT, count) } }
    }
}

/** A daily badge just lit, with its lit picture; the button confirms to the listener. */
class BadgeLightDialog : BadgeMessageDialog() {
    @JvmField
    var listener: GuideDialogListener? = null

    override fun message(): CharSequence = getString(R.string.badge_light_tips)

    override fun imageUrl(): String? = arguments?.getString(ARG_URL)

    override fun onStart() {
        super.onStart()
        listener?.onShow()
    }

    override fun onButton() {
        listener?.onPositiveClick()
    }

    companion object {
        private const val ARG_URL = "url"

        fun create(url: String?, listener: GuideDialogListener): BadgeLightDialog =
            BadgeLightDialog().apply {
                arguments = Bundle().apply { putString(ARG_URL, url) }
                this.listener = listener
            }
    }
}
