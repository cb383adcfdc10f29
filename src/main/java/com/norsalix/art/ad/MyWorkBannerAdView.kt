package com.norsalix.art.ad

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.annotation.LayoutRes

import com.ixvonix.lib.gv2
import com.ixvonix.lib.jp
import com.ixvonix.lib.le1
import com.ixvonix.lib.o7
import com.ixvonix.lib.pp
import com.ixvonix.lib.s82
import com.ixvonix.lib.v35
import com.ixvonix.lib.v7
import com.ixvonix.lib.vl3
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class MyWorkBannerAdView(context: Context, attrs: AttributeSet?) : pp(context, attrs, 0) {

    override fun getLayoutResId(): Int = vl3.my_work_banner_ad

    override fun getNativeAdUseCache(): Boolean = false

    @LayoutRes
    override fun getAdmobNativeLayoutResId(): Int = vl3.my_work_ad_admob_unified_native_ad_view

    /**
     * Builds the ad list from the remote JSON. An empty config, any thrown error, a missing or
     * empty "ads" array, or no entries all fall back to the superclass list.
     */
    override fun getAdList(): List<v7> {
        val remoteConfig = le1.f.H()
        // The default map must hold a String for this key. This line sits outside the try below.
        val cfg = remoteConfig.q(
            "mediation_my_work_banner_order_and_type",
            remoteConfig.c["mediation_my_work_banner_order_and_type"] as String
        )
        if(!TextUtils.isEmpty(cfg)) {
            try {
                // If the whole config string can't be read this way, the value from le1.y is used
                // instead.
                val admobConfig: gv2 =
                    try {
                        jp.c(cfg)
                    } catch (e: Exception) {
                        jp.c(le1.y)
                    }

                val root = JSONObject(cfg)
                val allAds = "ads"

                if (root.has(allAds)) {
                    val ads: JSONArray = root.getJSONArray(allAds)
                    if (ads.length() > 0) {
                        val adList: MutableList<v7> = ArrayList()
                        for (i in 0 until ads.length()) {
                            val adObj: JSONObject = ads.getJSONObject(i)
                            val adType: String = adObj.getString("type")
                            val adId: String = adObj.getString("id")
                            val adTypeValue: o7
                            // One unrecognised type throws, and the catch below drops the whole
                            // list, not only that entry.
                            if(s82.i(adType)) {
                                adTypeValue = s82.c(adType)
                            } else {
                                throw IllegalArgumentException("Wrong adType $adType")
                            }
                            val ad = v7(adId, adTypeValue)
                            // Only admob native entries get this config attached.
                            if ("admob_native_ad" == adType) {
                                ad.c = admobConfig
                            }
                            adList.add(ad)
                        }
                        if (adList.size > 0) return adList
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                v35.E(e)
            } catch (e: Exception) {
                v35.E(e)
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
