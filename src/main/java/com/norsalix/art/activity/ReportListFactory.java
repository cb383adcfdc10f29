package com.norsalix.art.activity;

import com.ixvonix.lib.Function0;
import com.ixvonix.lib.LambdaBase;

import java.util.ArrayList;

/**
 * Supplies a new empty list as the initial value of EventReportActivity.reportEvents.
 */
public final class ReportListFactory extends LambdaBase implements Function0 {
    public static final ReportListFactory INSTANCE = new ReportListFactory();

    @Override
    public final Object invoke() {
        return new ArrayList<>();
    }

    public ReportListFactory() {
        super(0);
    }
}
