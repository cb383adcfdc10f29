package com.applovin.mediation.nativeAds.adPlacer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/* Stand-in for the AppLovin MAX ad SDK's native ad placer (its networks are replaced by com.ixvonix.standin.AdNetwork): only the members DispatchTask calls. */
public class MaxAdPlacer {
    public final List<Object> ads = new ArrayList<>();

    /** Places the ads at the position in the feed. */
    public static void insertAds(MaxAdPlacer placer, int position, Collection<?> ads) {
        placer.ads.addAll(Math.min(Math.max(position, 0), placer.ads.size()), ads);
    }
}
