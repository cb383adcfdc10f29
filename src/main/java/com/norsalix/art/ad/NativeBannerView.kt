package com.norsalix.art.ad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ixvonix.lib.AdLocation
import com.ixvonix.lib.AdLocationRegistry
import com.ixvonix.lib.AdManager
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * An inline native ad slot: tries its ad locations in order and shows the first that fills, in the
 * native-ad layout of its type, inside its ad container; the loading view shows meanwhile. With
 * autoLoad it loads when attached.
 */
open class NativeBannerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /** A native ad on show; destroy gives up its slot. */
    class NativeAd(val adId: String, val location: AdLocation) {
        var destroyed = false
            private set

        fun destroy() {
            destroyed = true
        }
    }

    var autoLoad = true
    var nativeAd: NativeAd? = null
    val adContainer: ViewGroup?
    val loadingView: View?

    init {
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true)
        adContainer = findViewById(R.id.ad_container)
        loadingView = findViewById(R.id.ad_loading)
    }

    @LayoutRes
    open fun getLayoutResId(): Int = R.layout.native_banner_ad

    /** Whether an ad loaded earlier for a unit may be shown, rather than a fresh one. */
    open fun getNativeAdUseCache(): Boolean = true

    @LayoutRes
    open fun getAdmobNativeLayoutResId(): Int = R.layout.native_banner_ad_content

    /** The locations tried, in order. */
    open fun getAdList(): List<AdLocation> = AdLocationRegistry.forPlacement("ad_location_native_banner")

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoLoad && nativeAd == null) loadAd(context.applicationContext)
    }

    fun loadAd(context: Context) {
        loadFrom(context, getAdList(), 0)
    }

    private fun loadFrom(context: Context, locations: List<AdLocation>, index: Int) {
        if (index >= locations.size) {
            loadingView?.visibility = View.GONE
            return
        }
        val location = locations[index]
        val core = AdManager.instance
        if (!getNativeAdUseCache()) core.takeLoaded(location.adUnit)
        core.load(location.adUnit, object : AdManager.AdCallback() {
            override fun onLoaded(ad: Any?) {
                val adId = core.takeLoaded(location.adUnit) ?: return loadFrom(context, locations, index + 1)
                show(NativeAd(adId, location))
            }

            override fun onLoadFailed(message: String?) = loadFrom(context, locations, index + 1)
        })
    }

    private fun show(ad: NativeAd) {
        nativeAd?.destroy()
        nativeAd = ad
        loadingView?.visibility = View.GONE
        val container = adContainer ?: return
        container.removeAllViews()
        val layout = if (ad.location.type.startsWith("admob")) getAdmobNativeLayoutResId() else R.layout.native_banner_ad_content
        val view = LayoutInflater.from(context).inflate(layout, container, true)
        view.findViewById<TextView>(R.id.native_ad_title)?.text = context.getString(R.string.app_name)
        AdManager.instance.onAdShown(ad.adId)
    }
}
