package io.bidmachine;

import io.bidmachine.utils.BMError;

/* Stand-in for a BidMachine ad SDK ad's failure callback (its networks are replaced by com.ixvonix.standin.AdNetwork): only the members DispatchRunnable calls. */
public class BidMachineAd$d {
    public BMError error;

    /** The ad failed: the callback keeps the error. */
    public static void onError(BidMachineAd$d callback, BMError error) {
        callback.error = error;
    }
}
