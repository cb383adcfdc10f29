package com.google.android.gms.ads;

/* Stand-in for the Google Mobile Ads SDK's load error: only the members DispatchRunnable calls. */
public class LoadAdError {
}
