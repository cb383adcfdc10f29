package com.ixvonix.lib

/** The check-in record kept as JSON under "prefTaskSignRecord": days checked in so far and the last day ("yyyy-MM-dd"). */
class SignRecordInfo(var signedCount: Int = 0, var lastSignDate: String = "")
