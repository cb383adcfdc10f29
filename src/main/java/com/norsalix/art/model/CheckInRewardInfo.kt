/*
 * Holds a user's check-in reward state and maps it to and from JSON through LoganSquare
 * annotations. The two checks compare the current time against expiry timestamps.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * The timestamps are compared against System.currentTimeMillis(), so they are stored in ms.
 */
@JsonObject
data class CheckInRewardInfo(

    @JsonField(name = ["remove_ad_invalid_timestamp"])
    var removeAdInvalidTimestamp: Long = 0L,

    @JsonField(name = ["subscription_invalid_timestamp"])
    var subscriptionInvalidTimestamp: Long = 0L,

    @JsonField(name = ["last_check_in_timestamp"])
    var lastCheckInTimestamp: Long = 0,

    @JsonField(name = ["reward_day"])
    var rewardDay: Int = 0,

    @JsonField(name = ["finish_all"])
    var finishAll: Boolean = false
) {

    fun isValidRemoveAds(): Boolean {
        // The check includes the expiry moment itself; the default of 0 is false for any current
        // time.
        return System.currentTimeMillis() <= removeAdInvalidTimestamp
    }

    fun isValidSubscription(): Boolean {
        // Follows the same rule, so an unset timestamp never counts as an active subscription.
        return System.currentTimeMillis() <= subscriptionInvalidTimestamp
    }
}
