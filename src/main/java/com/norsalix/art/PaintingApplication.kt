package com.norsalix.art

import android.app.Application
import android.content.Context
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.PlatformFlags
import com.norsalix.art.model.PreloadItem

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

        /** The picture a screen is opening, shown by the painting screen while it loads. */
        @JvmStatic
        val preloadItem: PreloadItem = PreloadItem()

        /** The flavour's light mode (trait "LiteMode"): no fill effects or colour-done animation. */
        @JvmStatic
        val isLiteMode: Boolean
            get() = PlatformFlags.trait("LiteMode")

        /** The flavour's lightest mode (trait "SuperLiteMode"): no animated or video previews in the lists. */
        @JvmStatic
        val enableSuperLiteMode: Boolean
            get() = PlatformFlags.trait("SuperLiteMode")

        /** A subscriber (the store's purchase check). */
        @JvmStatic
        val isVip: Boolean
            get() = BillingViewModel.isPremium(context)
    }
}
