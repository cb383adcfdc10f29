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
        isHalloweenDisabled = PlatformFlags.trait("HalloweenDisabled")
    }

    /** Asks the user to verify the e-mail address of the account. */
    fun showEmailVerificationGuide(activity: android.app.Activity) {
        androidx.appcompat.app.AlertDialog.Builder(activity)
            .setMessage(com.paint.color.by.number.coloring.pages.pixel.art.R.string.email_verification_guide)
            .setPositiveButton(android.R.string.ok, null)
            .show()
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

        /** The flavour turns the Halloween daily badges off (trait "HalloweenDisabled"); set at start. */
        @JvmField
        var isHalloweenDisabled: Boolean = false

        /** Whole hours since the app was first installed on this device. */
        fun getHoursSinceInstall(): Long {
            val installed = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            return (System.currentTimeMillis() - installed) / 3_600_000L
        }

        /** A developer switch: run as on a low-end device. */
        @JvmStatic
        var isLowDevice: Boolean = false

        /** The theme a developer test shows instead of the server's. */
        @JvmStatic
        var testingSpeicalTheme: com.norsalix.art.model.Theme? = null

        /** A subscriber (the store's purchase check). */
        @JvmStatic
        val isVip: Boolean
            get() = BillingViewModel.isPremium(context)
    }
}
