package com.ixvonix.lib

import android.os.Handler
import android.os.Looper
import com.norsalix.art.database.AppDataBase
import java.util.concurrent.Executors

/** Reads which pictures are collected (resource_status.is_collect) off the main thread and hands the ids back on it. */
object PagedListLoader {
    private val executor = Executors.newSingleThreadExecutor()

    /** Told the set of collected picture ids (onSuccess), or why they could not be read. */
    interface Callback {
        fun onSuccess(result: Any?)

        fun onError(error: Throwable)
    }

    @JvmStatic
    fun loadCollected(callback: Callback) {
        val main = Handler(Looper.getMainLooper())
        executor.execute {
            try {
                val ids = AppDataBase.getDatabase().resourceDao.getCollected().mapTo(HashSet()) { it.id }
                main.post { callback.onSuccess(ids) }
            } catch (e: RuntimeException) {
                main.post { callback.onError(e) }
            }
        }
    }
}
