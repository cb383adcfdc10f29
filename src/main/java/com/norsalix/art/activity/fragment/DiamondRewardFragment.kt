package com.norsalix.art.activity.fragment

import android.view.View
import androidx.fragment.app.Fragment

/** A diamond reward page of another version: only what ActionRunnable (14) reads; nothing creates it. */
class DiamondRewardFragment : Fragment() {
    lateinit var tvAddingDiamondView: View
}
