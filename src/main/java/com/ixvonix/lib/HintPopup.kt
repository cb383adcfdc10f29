package com.ixvonix.lib

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A bubble over the hint button (or the card-props count) telling how many are left and that a
 * video gives more.
 */
class HintPopup(private val anchor: View, activity: Activity, private val isCardEvent: Boolean) :
    PopupWindow(TextView(activity), -2, -2, true) {

    init {
        isOutsideTouchable = true
        (contentView as TextView).setPadding(24, 16, 24, 16)
        contentView.setBackgroundColor(0xEE333333.toInt())
        (contentView as TextView).setTextColor(0xFFFFFFFF.toInt())
    }

    fun show(message: CharSequence) {
        (contentView as TextView).text = message
        showAsDropDown(anchor, 0, -anchor.height * 2)
    }
}
