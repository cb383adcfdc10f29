package com.norsalix.art

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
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
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { startedActivities++ }
            override fun onActivityStopped(activity: Activity) { startedActivities-- }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** Asks the user to verify the e-mail address of the account. */
    fun showEmailVerificationGuide(activity: android.app.Activity) {
        androidx.appcompat.app.AlertDialog.Builder(activity)
            .setMessage(com.paint.color.by.number.coloring.pages.pixel.art.R.string.email_verification_guide)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    companion object {
        private var startedActivities = 0

        /** No screen of the app is on view. */
        @JvmStatic
        val isInBackground: Boolean
            get() = startedActivities <= 0

        /** The picture's window lists recommended pictures under it (trait "RecommendList"). */
        @JvmStatic
        fun showRecommendList(): Boolean = PlatformFlags.trait("RecommendList")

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

        /** The flavour shows the recommend page (trait "RecommendPage"), whose daily task the check-in list then offers. */
        @JvmStatic
        fun isRecommendPageEnabled(): Boolean = PlatformFlags.trait("RecommendPage")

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
