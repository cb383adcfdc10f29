/*
 * Shows a native banner ad whose sources and their order come from a remote config JSON string.
 * getAdList reads the value and turns each entry of its "ads" array into an AdLocation. Entries of
 * type admob_native_ad get extra options attached. An empty value, a missing or empty array, or
 * any exception while parsing makes it use the parent's list. Touches are reported before normal
 * dispatch.
 */
package com.norsalix.art.ad

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.annotation.LayoutRes

import com.ixvonix.lib.AdLocation
import com.ixvonix.lib.CrashReporter
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class MyWorkBannerAdView(context: Context, attrs: AttributeSet?) : NativeBannerView(context, attrs, 0) {

    override fun getLayoutResId(): Int = R.layout.my_work_banner_ad

    /**
     * The parent is told not to reuse a cached native ad for this banner.
     */
    override fun getNativeAdUseCache(): Boolean = false

    @LayoutRes
    override fun getAdmobNativeLayoutResId(): Int = R.layout.my_work_ad_admob_unified_native_ad_view

    override fun getAdList(): List<AdLocation> {
        val remoteConfig = FirebaseRemoteConfigManager.getInstance()
        // The default map's value is used when the remote config has none for this key.
        val cfg = remoteConfig.getString(
            "mediation_my_work_banner_order_and_type",
            remoteConfig.defaultValues["mediation_my_work_banner_order_and_type"] as String
        )
        if(!TextUtils.isEmpty(cfg)) {
            try {
                // If the whole config string can't be read as the admob options, the default config's
                // are used instead.
                val admobConfig: JSONObject =
                    try {
                        JSONObject(cfg)
                    } catch (e: Exception) {
                        JSONObject(remoteConfig.defaultValues["mediation_my_work_banner_order_and_type"] as String)
                    }

                val root = JSONObject(cfg)
                val allAds = "ads"

                // The expected shape is {"ads":[{"type":"admob_native_ad","id":"..."}]}, with the
                // array order kept in the returned list.
                if (root.has(allAds)) {
                    val ads: JSONArray = root.getJSONArray(allAds)
                    if (ads.length() > 0) {
                        val adList: MutableList<AdLocation> = ArrayList()
                        for (i in 0 until ads.length()) {
                            val adObj: JSONObject = ads.getJSONObject(i)
                            // getString throws JSONException when an entry lacks "type" or "id",
                            // which drops the whole list.
                            val adType: String = adObj.getString("type")
                            val adId: String = adObj.getString("id")
                            val adTypeValue: String
                            // One unknown type throws, the catch below reports it, and no entry
                            // from the config is used.
                            if(AdLocation.isKnownType(adType)) {
                                adTypeValue = adType
                            } else {
                                throw IllegalArgumentException("Wrong adType $adType")
                            }
                            val ad = AdLocation(adId, adTypeValue)
                            if ("admob_native_ad" == adType) {
                                // All admob_native_ad entries share this one JSONObject, so a
                                // change to one entry's options is seen by the others.
                                ad.options = admobConfig
                            }
                            adList.add(ad)
                        }
                        if (adList.size > 0) return adList
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // JSON errors are printed and reported; any other exception is only reported. Both
                // then fall through to the parent's list.
                CrashReporter.report(e)
            } catch (e: Exception) {
                CrashReporter.report(e)
            }
        }
        return super.getAdList()
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("bolts", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
