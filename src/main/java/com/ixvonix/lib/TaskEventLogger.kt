package com.ixvonix.lib

/** Logs a picture's unlock click with the place it was tapped in. */
object TaskEventLogger {
    fun launch(source: String, taskId: String) {
        Analytics.logEvent(BundleUtils.of("from", source).apply { putString("id", taskId) }, "Task_Unlock_onClick")
    }
}
