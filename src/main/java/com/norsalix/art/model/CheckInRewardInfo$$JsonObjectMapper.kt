package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.ixvonix.lib.m42
import com.ixvonix.lib.mb3
import com.ixvonix.lib.t32
import com.ixvonix.lib.z42

class `CheckInRewardInfo$$JsonObjectMapper` : JsonMapper<CheckInRewardInfo>() {
    override fun parse(jsonParser: m42?): CheckInRewardInfo? {
        val instance = CheckInRewardInfo()
        // If no token has been read yet, the parser is moved to the first one.
        if ((jsonParser as mb3).c == null) {
            jsonParser.U()
        }
        // Input that doesn't start with an object yields null instead of a partly filled instance.
        if (jsonParser.c != z42.START_OBJECT) {
            jsonParser.Y()
            return null
        }
        // For each field, the name is read before the parser moves to its value. Fields that
        // parseField doesn't know are left unread there.
        while (jsonParser.U() !== z42.END_OBJECT) {
            val fieldName = jsonParser.h()
            jsonParser.U()
            parseField(instance, fieldName, jsonParser)
            jsonParser.Y()
        }
        return instance
    }

    /**
     * Unknown names change nothing, so missing fields keep the constructor defaults.
     */
    override fun parseField(instance: CheckInRewardInfo?, fieldName: String?, jsonParser: m42?) {
        if ("finish_all" == fieldName) {
            instance!!.finishAll = jsonParser!!.r()
        } else if ("last_check_in_timestamp" == fieldName) {
            instance!!.lastCheckInTimestamp = jsonParser!!.R()
        } else if ("remove_ad_invalid_timestamp" == fieldName) {
            instance!!.removeAdInvalidTimestamp = jsonParser!!.R()
        } else if ("reward_day" == fieldName) {
            instance!!.rewardDay = jsonParser!!.P()
        } else if ("subscription_invalid_timestamp" == fieldName) {
            instance!!.subscriptionInvalidTimestamp = jsonParser!!.R()
        }
    }

    override fun serialize(`object`: CheckInRewardInfo?, generator: t32?, writeStartAndEnd: Boolean) {
        // With writeStartAndEnd false, only the fields are written, so a caller can place them
        // inside its own object.
        if (writeStartAndEnd) {
            generator!!.Y()
        }
        generator!!.f("finish_all", `object`!!.finishAll)
        generator.S(`object`.lastCheckInTimestamp, "last_check_in_timestamp")
        generator.S(`object`.removeAdInvalidTimestamp, "remove_ad_invalid_timestamp")
        generator.R(`object`.rewardDay, "reward_day")
        generator.S(`object`.subscriptionInvalidTimestamp, "subscription_invalid_timestamp")
        if (writeStartAndEnd) {
            generator.k()
        }
    }


}
