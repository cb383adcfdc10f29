/*
 * Reads and writes CheckInRewardInfo as JSON through a LoganSquare mapper on a Jackson streaming
 * parser and generator. parse walks one object's fields and hands each value to parseField.
 * parseField sets the property whose JSON name matches and ignores unknown names. serialize writes
 * all five fields, optionally inside its own braces.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `CheckInRewardInfo$$JsonObjectMapper` : JsonMapper<CheckInRewardInfo>() {
    override fun parse(jsonParser: JsonParser?): CheckInRewardInfo? {
        val instance = CheckInRewardInfo()
        // A fresh parser has no current token yet and must be advanced onto the opening brace.
        if (jsonParser!!.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            // Any value other than an object is skipped whole and gives null, not an empty
            // instance.
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            // Moves from the field name onto its value, which is where parseField expects the
            // parser to be.
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Consumes a nested object or array left unread, such as one under an unknown key, so
            // the next loop step lands on a field name.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: CheckInRewardInfo?, fieldName: String?, jsonParser: JsonParser?) {
        if ("finish_all" == fieldName) {
            // Jackson's valueAs conversions give false or 0 when a value can't be converted,
            // instead of throwing.
            instance!!.finishAll = jsonParser!!.valueAsBoolean
        } else if ("last_check_in_timestamp" == fieldName) {
            instance!!.lastCheckInTimestamp = jsonParser!!.valueAsLong
        } else if ("remove_ad_invalid_timestamp" == fieldName) {
            instance!!.removeAdInvalidTimestamp = jsonParser!!.valueAsLong
        } else if ("reward_day" == fieldName) {
            instance!!.rewardDay = jsonParser!!.valueAsInt
        } else if ("subscription_invalid_timestamp" == fieldName) {
            instance!!.subscriptionInvalidTimestamp = jsonParser!!.valueAsLong
        }
    }

    override fun serialize(`object`: CheckInRewardInfo?, generator: JsonGenerator?, writeStartAndEnd: Boolean) {
        // With false, only the fields are written, into an object the caller has already opened.
        if (writeStartAndEnd) {
            generator!!.writeStartObject()
        }
        // Fields are always written, even when they still hold default values.
        generator!!.writeBooleanField("finish_all", `object`!!.finishAll)
        generator.writeNumberField("last_check_in_timestamp", `object`.lastCheckInTimestamp)
        generator.writeNumberField("remove_ad_invalid_timestamp", `object`.removeAdInvalidTimestamp)
        generator.writeNumberField("reward_day", `object`.rewardDay)
        generator.writeNumberField("subscription_invalid_timestamp", `object`.subscriptionInvalidTimestamp)
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }


}
