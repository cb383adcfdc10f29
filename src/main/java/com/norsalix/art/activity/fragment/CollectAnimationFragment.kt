package com.norsalix.art.activity.fragment

import androidx.fragment.app.Fragment
import com.norsalix.art.view.ItemClickCollectView

/** A list page of another version with the collect animation: only what ActionRunnable (12) reads; nothing creates it. */
class CollectAnimationFragment : Fragment() {
    lateinit var collectAnimation: ItemClickCollectView
}
