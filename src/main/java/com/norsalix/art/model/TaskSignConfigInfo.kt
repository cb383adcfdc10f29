package com.norsalix.art.model

/**
 * The remote-config "checkin_reward" JSON: {"signInfoList": [ItemSignInfo...]}.
 */
class TaskSignConfigInfo(var signInfoList: MutableList<ItemSignInfo>? = null)
