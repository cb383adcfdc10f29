package com.norsalix.art.model

/**
 * One check-in day of the remote-config "checkin_reward" list (JSON: dayIndex, hintCount); the
 * dialog fills in the background and icon drawables and the [SignStatusEnum] value.
 */
class ItemSignInfo(
    var dayIndex: Int = 0,
    var hintCount: Int = 0,
    var ivBgResId: Int = 0,
    var iconResId: Int = 0,
    var status: Int = SignStatusEnum.SIGN_STATUS_DISABLE.value
)
