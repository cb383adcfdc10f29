package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the ad-monitoring SDK's touch hooks that the shipped build weaves into
 * dispatchTouchEvent: they only pass on; the caller dispatches the touch itself.
 */
public final class DetectTouchUtils {
    private DetectTouchUtils() {
    }

    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
    }

    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
    }
}
