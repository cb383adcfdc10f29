/*
 * Converts PaintBuckInfo to and from JSON objects with the fields id, progress, auto_painting and
 * upgrade_reward through LoganSquare's JsonMapper. parse walks an object's fields and hands each
 * value to parseField, which sets the matching property. serialize writes all four fields, adding
 * the braces only when writeStartAndEnd is true.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * LoganSquare's mapper for [PaintBuckInfo], written as its annotation processor writes it (the
 * build runs no processor). Unknown fields are skipped.
 */
class `PaintBuckInfo$$JsonObjectMapper` : JsonMapper<PaintBuckInfo>() {
    override fun parse(jsonParser: JsonParser?): PaintBuckInfo? {
        val instance = PaintBuckInfo()
        // A parser that has not started yet has no current token, so it is moved to the first one.
        if (jsonParser!!.currentToken == null) {
            jsonParser.nextToken()
        }
        // Input that is not an object is skipped whole and yields null, not an empty instance.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            // Steps from the field name onto its value before parseField reads it.
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // For an array or object value, this skips its contents so the loop next lands on a
            // field name. Unknown fields pass through here unread.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: PaintBuckInfo?, fieldName: String?, jsonParser: JsonParser?) {
        // A null or non-text id becomes "", which keeps the non-null property valid.
        when (fieldName) {
            "id" -> instance!!.id = jsonParser!!.getValueAsString("")
            "progress" -> instance!!.progress = jsonParser!!.valueAsDouble.toFloat()
            "auto_painting" -> instance!!.autoPainting = jsonParser!!.valueAsBoolean
            "upgrade_reward" -> instance!!.upgradeReward = jsonParser!!.valueAsBoolean
        }
    }

    override fun serialize(`object`: PaintBuckInfo?, generator: JsonGenerator?, writeStartAndEnd: Boolean) {
        // A caller that nests this object inside another passes false and writes the braces
        // itself.
        if (writeStartAndEnd) {
            generator!!.writeStartObject()
        }
        generator!!.writeStringField("id", `object`!!.id)
        generator.writeNumberField("progress", `object`.progress)
        generator.writeBooleanField("auto_painting", `object`.autoPainting)
        generator.writeBooleanField("upgrade_reward", `object`.upgradeReward)
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
