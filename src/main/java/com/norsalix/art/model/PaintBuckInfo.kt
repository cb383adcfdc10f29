package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * The paint bucket of one picture, kept as LoganSquare JSON in the "prefPaintBucketList"
 * preference: fill progress (0-100), whether it is painting by itself, and whether the one-time
 * upgrade reward was given.
 */
@JsonObject
class PaintBuckInfo(
    @JsonField(name = ["id"])
    var id: String = "",

    @JsonField(name = ["progress"])
    var progress: Float = 0f,

    @JsonField(name = ["auto_painting"])
    var autoPainting: Boolean = false,

    @JsonField(name = ["upgrade_reward"])
    var upgradeReward: Boolean = false
)
