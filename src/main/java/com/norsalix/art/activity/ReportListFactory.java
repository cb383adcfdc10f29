/*
 * Supplies the empty ArrayList that EventReportActivity.reportEvents creates on first access.
 * INSTANCE is the shared instance, and super(0) declares that invoke takes no arguments.
 */
package com.norsalix.art.activity;

import com.ixvonix.lib.Function0;

import java.util.ArrayList;
import kotlin.jvm.internal.Lambda;

public final class ReportListFactory extends Lambda implements Function0 {
    public static final ReportListFactory INSTANCE = new ReportListFactory();

    @Override
    public final Object invoke() {
        return new ArrayList<>();
    }

    public ReportListFactory() {
        super(0);
    }
}
