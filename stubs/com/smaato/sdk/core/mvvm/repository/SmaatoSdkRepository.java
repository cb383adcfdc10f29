package com.smaato.sdk.core.mvvm.repository;

import com.smaato.sdk.core.util.fi.Consumer;

/* Stand-in for a class of an ad SDK whose networks are replaced by com.ixvonix.standin.AdNetwork; only the members the app calls. */
public class SmaatoSdkRepository {
    /** Tells the consumer that the ad request ended without an ad. */
    public static void f(Consumer<?> consumer) {
        ((Consumer<Object>) consumer).accept(null);
    }

    /** Tells the consumer that the ad request failed with the error. */
    public static void deliverError(Consumer<?> consumer, Exception error) {
        ((Consumer<Object>) consumer).accept(error);
    }
}
