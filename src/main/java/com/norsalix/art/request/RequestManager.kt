package com.norsalix.art.request

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's client for the game server. The server's base URL is a setting: the system property
 * [BASE_URL_PROPERTY], else [DEFAULT_BASE_URL] (where the stand-in stubs/server listens when started by hand).
 */
object RequestManager {
    const val BASE_URL_PROPERTY = "art.server.url"
    const val DEFAULT_BASE_URL = "http://localhost:8080/"

    private var baseUrl: String? = null
    private var service: ApiService? = null

    /** The Retrofit interface for the server the setting names now. */
    @get:Synchronized
    val apiService: ApiService
        get() {
            val url = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL
            if (service == null || url != baseUrl) {
                service = Retrofit.Builder()
                    .baseUrl(url)
                    .client(OkHttpClient())
                    // Callbacks run on the main thread, as Retrofit runs them on a device, in any host.
                    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService::class.java)
                baseUrl = url
            }
            return service!!
        }
}
