package com.norsalix.art.model

import android.content.Context
import com.google.gson.Gson
import com.norsalix.art.PaintingApplication

/**
 * Where the events keep the user's progress: one Gson JSON value per event in the
 * "event_save_info" preferences, keyed by kind and event id.
 */
internal object EventSaveStore {
    private val gson = Gson()

    private val prefs
        get() = PaintingApplication.context.getSharedPreferences("event_save_info", Context.MODE_PRIVATE)

    fun <T> load(key: String, type: Class<T>, fresh: () -> T): T {
        val json = prefs.getString(key, null) ?: return fresh()
        return gson.fromJson(json, type) ?: fresh()
    }

    fun store(key: String, value: Any) {
        prefs.edit().putString(key, gson.toJson(value)).apply()
    }
}
