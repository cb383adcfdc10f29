/*
 * Runs after a successful daily check-in. It marks the list item signed and redraws its row,
 * increments the stored sign record, saves the record as JSON in preferences, then logs the
 * check-in day. All inputs are fixed at construction.
 */
package com.norsalix.art.activity.fragment;

import android.os.Bundle;

import com.google.gson.Gson;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.DateUtils;
import com.ixvonix.lib.Function0;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.SignInfoAdapter;
import com.ixvonix.lib.TaskSignViewModel;
import kotlin.Unit;
import com.norsalix.art.model.ItemSignInfo;
import com.norsalix.art.model.SignStatusEnum;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SignInSuccessAction extends Lambda implements Function0 {
    public final ItemSignInfo itemSignInfo;
    public final SignInfoAdapter adapter;
    public final int position;
    public final TaskSignDialog viewModel;

    public SignInSuccessAction(ItemSignInfo itemSignInfo, SignInfoAdapter adapter, int position, TaskSignDialog viewModel) {
        super(0);
        this.itemSignInfo = itemSignInfo;
        this.adapter = adapter;
        this.position = position;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        // The status is set before notifyItemChanged so that the redrawn row shows the new status.
        itemSignInfo.setStatus(SignStatusEnum.SIGN_STATUS_SIGNED.getValue());
        adapter.notifyItemChanged(position);

        // When getViewModel returns null, the record is neither updated nor saved, but the row
        // update and the analytics event still happen.
        final TaskSignViewModel value = viewModel.getViewModel();
        if (value != null) {
            // The signed count goes up by one (2 becomes 3) and the last sign date becomes the
            // current date. The whole record is then serialized and saved.
            value.getSignRecord().setSignedCount(value.getSignRecord().getSignedCount() + 1);
            value.getSignRecord().setLastSignDate(DateUtils.currentDate());
            final String signRecord = new Gson().toJson(value.getSignRecord());
            Intrinsics.checkNotNullExpressionValue(signRecord, "Gson().toJson(signRecordInfo)");
            PreferenceUtils.putString("prefTaskSignRecord", signRecord);
        }

        Bundle bundle = new Bundle();
        // The day label joins "Day" with the index, so dayIndex 3 gives "Day3".
        bundle.putString("date", "Day" + itemSignInfo.getDayIndex());
        Analytics.logEvent(bundle, "TaskList_CheckIn_Success");

        return Unit.INSTANCE;
    }
}
