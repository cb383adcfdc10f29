package com.norsalix.art.model

/**
 * A finished picture, kept as Gson JSON in the finish-record preferences: which picture, where it
 * was opened from, and when it was finished (ms).
 */
class TaskFinishRecord(
    val taskId: String,
    val from: String,
    val finishDate: Long = System.currentTimeMillis()
)
