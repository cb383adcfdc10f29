package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.norsalix.art.request.RequestManager
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * The app's cloud sync: the user's preferences (progress, wallets, settings) are kept on the game
 * server under the signed-in Google account, with the device that last wrote them. A change is
 * uploaded when the user is signed in; a device check tells whether the account is new to the
 * server, last written by this device, or by another one (whose data then replaces this device's).
 * The server is reached through [transport], the one seam to the game server stand-in.
 */
object PreferenceStore {

    /** Where the account's data lives: GET and PUT of one JSON text per account. */
    interface SyncTransport {
        fun fetch(accountId: String): String?
        fun store(accountId: String, data: String)
    }

    /** Outcome of a device check. */
    interface SyncCallback {
        fun onLoginRequired()
        fun onForceSync()
        fun onNormalSync()
        fun onError(error: Throwable)
    }

    /** Outcome of a log-in or sync. */
    interface ResultCallback {
        fun onSuccess()
        fun onError(error: Throwable)
    }

    /** The game server's sync/{account} resource, at RequestManager's server URL setting. */
    class HttpSyncTransport : SyncTransport {
        private fun url(accountId: String) =
            URL((System.getProperty(RequestManager.BASE_URL_PROPERTY) ?: RequestManager.DEFAULT_BASE_URL).trimEnd('/') + "/sync/" + accountId)

        override fun fetch(accountId: String): String? {
            val connection = url(accountId).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode == 404) return null
                if (connection.responseCode != 200) throw IllegalStateException("sync fetch: HTTP ${connection.responseCode}")
                return connection.inputStream.bufferedReader().readText()
            } finally {
                connection.disconnect()
            }
        }

        override fun store(accountId: String, data: String) {
            val connection = url(accountId).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "PUT"
                connection.doOutput = true
                connection.outputStream.use { it.write(data.toByteArray()) }
                if (connection.responseCode / 100 != 2) throw IllegalStateException("sync store: HTTP ${connection.responseCode}")
            } finally {
                connection.disconnect()
            }
        }
    }

    @JvmStatic
    var transport: SyncTransport = HttpSyncTransport()

    /** NONE, SYNCING, SYNCED or FAILED. */
    @JvmField
    val syncState = MutableLiveData<String>()

    private const val STATE_FILE = "preference_store"
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun isSyncEnabled(): Boolean = true

    @JvmStatic
    fun setSyncState(context: Context, state: String) {
        context.getSharedPreferences(STATE_FILE, Context.MODE_PRIVATE).edit().putString("sync_state", state).apply()
        syncState.value = state
    }

    @JvmStatic
    fun getSyncState(context: Context): String =
        context.getSharedPreferences(STATE_FILE, Context.MODE_PRIVATE).getString("sync_state", "NONE") ?: "NONE"

    /** The preferences of this type ("type_shared_preference", "type_settings", ...) changed: upload them when signed in. */
    @JvmStatic
    fun notifyChanged(context: Context, type: String) {
        val app = context.applicationContext
        val account = GoogleSignIn.getLastSignedInAccount(app)?.id ?: return
        if (getSyncState(app) != "SYNCED") return
        val data = snapshot(app)
        executor.execute {
            try {
                transport.store(account, data)
            } catch (e: Exception) {
                mainHandler.post { setSyncState(app, "FAILED") }
            }
        }
    }

    /** Asks the server who last wrote the signed-in account's data. */
    @JvmStatic
    fun checkDeviceInfo(activity: Activity, callback: SyncCallback) {
        val account = GoogleSignIn.getLastSignedInAccount(activity)?.id
        if (account == null) {
            callback.onError(IllegalStateException("not signed in"))
            return
        }
        val device = deviceId(activity)
        executor.execute {
            try {
                val stored = transport.fetch(account)
                val lastDevice = stored?.let { JSONObject(it).optString("deviceId") }
                mainHandler.post {
                    when {
                        stored == null -> callback.onLoginRequired()
                        lastDevice != device -> callback.onForceSync()
                        else -> callback.onNormalSync()
                    }
                }
            } catch (e: Exception) {
                mainHandler.post { callback.onError(e) }
            }
        }
    }

    /** Registers the signed-in account on the server with this device's data. */
    @JvmStatic
    fun startLogin(activity: Activity, callback: ResultCallback?) = startSync(activity, callback, false)

    /** Uploads this device's data; force first replaces it with the account's data on the server. */
    @JvmStatic
    fun startSync(activity: Activity, callback: ResultCallback?, force: Boolean) {
        val app = activity.applicationContext
        val account = GoogleSignIn.getLastSignedInAccount(app)?.id
        if (account == null) {
            callback?.onError(IllegalStateException("not signed in"))
            return
        }
        setSyncState(app, "SYNCING")
        executor.execute {
            try {
                if (force) transport.fetch(account)?.let { restore(app, JSONObject(it)) }
                transport.store(account, snapshot(app))
                mainHandler.post {
                    setSyncState(app, "SYNCED")
                    callback?.onSuccess()
                }
            } catch (e: Exception) {
                mainHandler.post {
                    setSyncState(app, "FAILED")
                    callback?.onError(e)
                }
            }
        }
    }

    private fun prefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    private fun deviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"

    private fun snapshot(context: Context): String {
        val values = JSONObject()
        for ((key, value) in prefs(context).all) {
            val type = when (value) {
                is Boolean -> "b"; is Int -> "i"; is Long -> "l"; is Float -> "f"; is String -> "s"; else -> continue
            }
            values.put(key, JSONObject().put("t", type).put("v", value))
        }
        return JSONObject().put("deviceId", deviceId(context)).put("prefs", values).toString()
    }

    private fun restore(context: Context, data: JSONObject) {
        val values = data.optJSONObject("prefs") ?: return
        val editor = prefs(context).edit()
        for ((key, value) in prefs(context).all) if (value !is Set<*>) editor.remove(key)
        for (key in values.keys()) {
            val entry = values.getJSONObject(key)
            when (entry.getString("t")) {
                "b" -> editor.putBoolean(key, entry.getBoolean("v"))
                "i" -> editor.putInt(key, entry.getInt("v"))
                "l" -> editor.putLong(key, entry.getLong("v"))
                "f" -> editor.putFloat(key, entry.getDouble("v").toFloat())
                else -> editor.putString(key, entry.getString("v"))
            }
        }
        editor.commit()
    }
}
