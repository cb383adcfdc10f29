/*
 * Runnable that performs one of five deferred actions on a stored target, chosen by type. Type 0
 * reports a result to a device profile writer's diagnostics and type 1 inserts ads through
 * MaxAdPlacer. Types 2 and 3 load an image URL with Glide at a capped size. Any other type sends a
 * ListenerSet event.
 */
package com.ixvonix.lib;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.profileinstaller.DeviceProfileWriter;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norsalix.art.activity.fragment.ImageFragment;
import com.norsalix.art.view.PrincessEventTaskView;

import io.bidmachine.media3.common.util.ListenerSet;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchTask implements Runnable {
    public final Object payload;
    public final int index;
    public final Object target;

    /** Selects which task {@link #run()} performs. */
    public final int type;

    /**
     * The first object becomes target and the second becomes payload, with the int between them
     * kept as index.
     */
    public DispatchTask(Object obj, int i, Object obj2, int type) {
        this.type = type;
        this.target = obj;
        this.index = i;
        this.payload = obj2;
    }

    @Override
    public final void run() {
        // Only 0 to 3 have their own case; every other value, negative included, falls to default.
        switch (this.type) {
            case 0:
                DeviceProfileWriter devicepWriter = (DeviceProfileWriter) target;
                int versionCode = this.index;
                Object profile = payload;
                devicepWriter.diagnostics.onResultReceived(versionCode, profile);
                return;
            case 1:
                MaxAdPlacer.insertAds((MaxAdPlacer) target, this.index, (Collection) payload);
                return;
            case 2:
                AppCompatImageView blurImg = (AppCompatImageView) target;
                int ratio = this.index;
                String url = (String) payload;
                String str = ImageFragment.TAG;
                // Both checks throw before any image work if the view or the URL is null.
                Intrinsics.checkNotNullParameter(blurImg, "$view");
                Intrinsics.checkNotNullParameter(url, "$uri");

                // Nothing is loaded unless ActivityRouter.isContextValid accepts the view's
                // context.
                if (ActivityRouter.isContextValid(blurImg.getContext())) {
                    int maxSize = 512;
                    // A width of 0, as before layout, keeps 512; a width of 300 gives 300, and a
                    // width of 800 is capped to 512.
                    if (blurImg.getWidth() > 0) {
                        maxSize = Math.min(blurImg.getWidth(), maxSize);
                    }

                    float ratio1 = 1f;

                    // 16:9 height for ratio mode 1
                    if (ratio == 1) {
                        ratio1 = 1.7777778f;
                    }

                    // The float product is truncated toward zero; width 300 with ratio mode 1
                    // gives 300 * 1.7777778 = 533.33, so 533.
                    int maxHeight = (int) (maxSize * ratio1);

                    ((RequestBuilder) Glide.with(blurImg.getContext()).load(url).override(maxSize, maxHeight)).into(blurImg);
                }

                return;
            case 3:
                PrincessEventTaskView taskView = (PrincessEventTaskView) target;
                int ratio2 = this.index;

                String url2 = (String) payload;
                int max = PrincessEventTaskView.MAX_SIZE;

                Intrinsics.checkNotNullParameter(taskView, "this$0");
                Intrinsics.checkNotNullParameter(url2, "$uri");

                if (ActivityRouter.isContextValid(taskView.imageView.getContext())) {
                    float ratio3 = 1f;

                    if (ratio2 == 1) {
                        ratio3 = 1.7777778f;
                    }

                    // Width is fixed at 512 here, so ratio mode 1 gives a height of 910, from
                    // 910.22 truncated.
                    int maxHeight1 = (int) (512 * ratio3);

                    ((RequestBuilder) Glide.with(taskView.imageView).load(url2).addListener(new ImageLoadListener(taskView)).override(512, maxHeight1)).into(taskView.imageView);
                }

                return;
            default:
                // Reached for any type other than 0 to 3; the target must then be a
                // CopyOnWriteArraySet and the payload a ListenerSet.Event.
                ListenerSet.sendEvent((CopyOnWriteArraySet) target, this.index, (ListenerSet.Event) payload);
        }
    }
}
