/*
 * Holds the context, unit config, request factory and listener for one ad load, and turns the
 * config's ad unit id into an AdRequest that subclasses send through sendRequest. The type given
 * at construction decides how factory is cast: 0 expects an AdRequestFactory and any other value
 * expects an AdRequestBuilderFactory. The constructor never sets callback, so it must be assigned
 * before loadAd is called with a non-null callback.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class AdLoadTask {
    public Context context;

    public AdUnitConfig config;

    public Object factory;

    public Object result;

    public AdCallbackRegistry callback;

    public AdEventListener listener;

    /**
     * Fixed at construction; it picks both the factory cast in loadAd and the branch in setResult.
     */
    public final int type;

    public AdLoadTask(Context context, AdUnitConfig config, Object factory, AdEventListener listener, int type) {
        this.context = context;
        this.config = config;
        this.factory = factory;
        this.listener = listener;
        this.type = type;
    }

    public final void loadAd(AdLoadCallback loadCallback) {
        // type 0 gets the request in one call, any other type goes through a request builder
        switch (type) {
            case 0: {
                AdRequestFactory factory = (AdRequestFactory) this.factory;
                String adUnitId = config.adUnitId;
                AdRequest adRequest = factory.createRequest(adUnitId);
                // The callback is registered before sendRequest runs, so it is already in the
                // registry when the request goes out.
                if (loadCallback != null) {
                    callback.register(loadCallback);
                }
                sendRequest(adRequest);
                break;
            }

            default: {
                AdRequestBuilderFactory factory = (AdRequestBuilderFactory) this.factory;
                String adUnitId = config.adUnitId;
                AdRequest adRequest = factory.newBuilder().setAdString(adUnitId).build();
                if (loadCallback != null) {
                    callback.register(loadCallback);
                }
                sendRequest(adRequest);
                break;
            }
        }
    }

    public abstract void sendRequest(AdRequest adRequest);

    /**
     * Both branches store the value unchanged, so the type has no effect on what is kept.
     */
    public final void setResult(Object result) {
        switch (type) {
            case 0: {
                this.result = result;
                break;
            }

            default: {
                this.result = result;
                break;
            }
        }
    }
}
