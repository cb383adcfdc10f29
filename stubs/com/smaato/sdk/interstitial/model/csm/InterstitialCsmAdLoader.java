package com.smaato.sdk.interstitial.model.csm;

import com.ixvonix.standin.AdNetwork;

/* Stand-in for a class of an ad SDK whose networks are replaced by com.ixvonix.standin.AdNetwork; only the members the app calls. */
public class InterstitialCsmAdLoader {
    public final String adUnit;
    public String loadedAdId;

    public InterstitialCsmAdLoader(String adUnit) {
        this.adUnit = adUnit;
    }

    /** Requests an interstitial for the unit from the ad networks. */
    public void loadAd() {
        AdNetwork.request(adUnit, new AdNetwork.FillCallback() {
            @Override
            public void onFilled(String adId) {
                loadedAdId = adId;
            }

            @Override
            public void onFailed(String message) {
                loadedAdId = null;
            }
        });
    }
}
