package com.smaato.sdk.nativead.repository;

import android.graphics.Bitmap;
import android.widget.ImageView;

/* Stand-in for the Smaato ad SDK's native-ad repository (its networks are replaced by com.ixvonix.standin.AdNetwork): only the members DispatchRunnable calls. */
public class NativeAdRepository {
    /** Shows the ad's loaded image in its view. */
    public static void showImage(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
