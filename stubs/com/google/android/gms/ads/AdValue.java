package com.google.android.gms.ads;

/* Stand-in for the Google Mobile Ads SDK's paid-event value: only the members DispatchRunnable calls. */
public class AdValue {
}
