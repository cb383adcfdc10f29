package com.ixvonix.lib

/**
 * The category (library tab key) a picture belongs to, or null when it has none.
 */
class TaskCategoryInfo(val taskId: String, val category: String?)
