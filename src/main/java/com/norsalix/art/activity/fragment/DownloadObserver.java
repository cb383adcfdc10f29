/*
 * Receives the result of one asynchronous save of a painting started from the task detail dialog.
 * onSubscribe passes the Disposable to the fragment, and then one of onSuccess or onError runs.
 * Either one hides the dialog's progress indicator and shows a short toast saying the download
 * completed or failed. Errors are also sent to CrashReporter and logged as an ErrorMessage
 * analytics event.
 */
package com.norsalix.art.activity.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.Analytics;
import android.widget.Toast;
import com.ixvonix.lib.CrashReporter;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.jetbrains.annotations.NotNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadObserver implements SingleObserver {
    public final TaskDetailDialogFragment fragment;
    public final FragmentActivity activity;

    public DownloadObserver(FragmentActivity activity, TaskDetailDialogFragment h) {
        this.fragment = h;
        this.activity = activity;
    }

    @Override
    public final void onError(@NotNull Throwable e) {
        // The report comes first, so the error is recorded even if the UI steps below throw.
        CrashReporter.report(e);
        TaskDetailDialogFragment taskDetail = fragment;
        String tag = TaskDetailDialogFragment.TAG;
        taskDetail.hideProgress();
        Toast.makeText(activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT).show();
        // Only failures are reported to CrashReporter and analytics. Success is not logged.
        Bundle bundle = BundleUtils.of("type", "Download painting to SD card failed");
        Analytics.logEvent(bundle, "ErrorMessage_onCreate");
    }

    @Override
    public final void onSubscribe(@NotNull Disposable disposable) {
        Intrinsics.checkNotNullParameter(disposable, "d");
        // Kept so the window can drop the save when it closes.
        fragment.setImageDisposable(disposable);
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast expects the Single to emit a String; any other type throws ClassCastException
        // before the null check runs.
        Intrinsics.checkNotNullParameter((String) result, "t");
        TaskDetailDialogFragment taskDetail = fragment;
        String tag = TaskDetailDialogFragment.TAG;
        taskDetail.hideProgress();
        Toast.makeText(activity, R.string.toast_message_download_complete, Toast.LENGTH_SHORT).show();
    }
}
