package com.ixvonix.lib;

/** One reason on the feedback screen: its text, and whether picking it opens a box for details. */
public final class FeedbackReason {

    public final int textRes;

    public final boolean needsDetail;

    public FeedbackReason(int textRes, boolean needsDetail) {
        this.textRes = textRes;
        this.needsDetail = needsDetail;
    }
}
