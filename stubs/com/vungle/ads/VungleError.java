package com.vungle.ads;

/* Stand-in for the Vungle ad SDK's error: only the members DispatchRunnable calls. */
public class VungleError extends Exception {
}
