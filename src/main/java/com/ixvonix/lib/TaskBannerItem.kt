package com.ixvonix.lib

import android.widget.ImageView

/**
 * A banner that shows a picture ([taskId]); the carousel loads it once and draws it into
 * [referenceView].
 */
class TaskBannerItem(info: Info, val taskId: String?) : BannerItem(info) {
    var loaded: Boolean = false
    var referenceView: ImageView? = null
}
