package com.norsalix.art

import android.app.Application
import android.content.Context

/**
 * The application: keeps the process-wide context that screens and helpers read.
 */
class PaintingApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        @JvmStatic
        lateinit var context: Context
            private set

        @JvmStatic
        fun getAppContext(): Context = context
    }
}
