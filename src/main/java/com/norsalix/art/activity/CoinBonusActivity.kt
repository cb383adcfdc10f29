package com.norsalix.art.activity

import android.widget.TextView

/** The coin bonus screen of another version: only what ActionRunnable (3) reads; nothing in this build opens it. */
class CoinBonusActivity : BaseActivity() {
    lateinit var tvTotalCoinRewardNotifyView: TextView

    companion object {
        /** The coins the bonus gave, shown as "+N". */
        @JvmStatic
        var totalCoinReward: Int = 0
    }
}
