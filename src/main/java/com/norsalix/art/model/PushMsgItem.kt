package com.norsalix.art.model

/**
 * A local push message queued for later: its title, text, the picture it opens and the delay (ms)
 * before it fires.
 */
class PushMsgItem(
    var title: String? = null,
    var content: String? = null,
    var taskId: String? = null,
    var trigDelay: Int = 0
)
