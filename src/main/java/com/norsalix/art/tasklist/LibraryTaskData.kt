package com.norsalix.art.tasklist

/** The library tab's lists on the game server, by key, and the keys of the lists other screens open. */
class LibraryTaskData(val listKeys: List<String>) {
    companion object {
        const val LIBRARY_LIST_KEY = "library"
        const val BONUS_TASK_LIST_KEY = "bonus"
        const val SOURCE_BONUS = "bonus"

        @JvmField
        val instance = LibraryTaskData(listOf(LIBRARY_LIST_KEY))
    }
}
