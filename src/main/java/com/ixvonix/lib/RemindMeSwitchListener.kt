package com.ixvonix.lib

import android.widget.CompoundButton

/** The check-in dialog's "remind me" switch, kept in "prefTaskRemindMeOn". */
class RemindMeSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        PreferenceUtils.putBoolean("prefTaskRemindMeOn", isChecked)
    }
}
