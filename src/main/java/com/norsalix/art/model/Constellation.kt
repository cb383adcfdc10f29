package com.norsalix.art.model

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.ixvonix.lib.CrashReporter

/**
 * Each constant maps to one task id. Lookup returns the first match, so the ids must stay unique.
 */
enum class Constellation(private val taskId: String) {
    ARIES("XFSx0fIv6v"),
    TAURUS("T1Qp7-Oh-B"),
    GEMINI("nXLYal4cur"),
    CANCER("TI1es8R0f8"),
    LEO("mCCiIVDH5r"),
    VIRGO("2LjplavS44"),
    LIBRA("OqBQv_OtnQ"),
    SCORPIO("XmDXdBFnqd"),
    SAGITTARIUS("3O7u_DMWrL"),
    CAPRICORN("YHalH7Ax4P"),
    AQUARIUS("hA5HKIttV4"),
    PISCES("wbK5ogFXBZ");

    companion object {
        /**
         * @param taskId non-null
         */
        private fun getByTaskId(taskId: String): Constellation? {
            for (c in values()) {
                if (c.taskId == taskId) {
                    return c
                }
            }
            return null
        }

        /**
         * 完成 task
         * @param taskId non-null
         */
        fun finishTaskId(activity: FragmentActivity, taskId: String) {
            if (!ConstellationInfo.constellationInfo.isInInterval) { // 活动是否开启
                return
            }
            // Task ids that don't belong to any constellation are ignored.
            val c = getByTaskId(taskId)
            if (c != null) { // Constellation taskId
                ConstellationInfo.constellationInfo.finish(c)
                // The dialog opens only when every constellation is finished and the dialog hasn't
                // been shown yet.
                if (ConstellationInfo.constellationInfo.isAllFinished && !ConstellationInfo.constellationInfo.shownFinishDialog) {
                    try {
                        // The dialog is created by class name, so renaming or moving that class
                        // breaks this only at run time. It needs a no-argument constructor and
                        // must be a DialogFragment. Any failure is logged, and no dialog is shown.
                        val clazz: Class<*> = Class.forName("com.norsalix.art.activity.fragment.ConstellationsFinishDialogFragment")
                        val dialogObject = clazz.getDeclaredConstructor().newInstance() as DialogFragment
                        dialogObject.show(activity.supportFragmentManager, "constellations_finish")
                    } catch (e: Exception) {
                        CrashReporter.report(e)
                    }
                }
            }
        }
    }
}
