/*
 * Shows reported events from a list shared across the process and filters them by the text typed
 * into an input field. onCreate binds the input, delete icon and output text, then attaches a text
 * watcher and a delete click listener. onStart reads the current input and calls filterReports,
 * which rebuilds the whole output from the list on every call.
 */
package com.norsalix.art.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvonix.lib.DeleteClickListener;
import kotlin.Lazy;
import kotlin.Pair;
import com.ixvonix.lib.QueryTextWatcher;
import com.ixvonix.lib.StringUtils;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class EventReportActivity extends BaseActivity {
    // Shows every reported event whose name contains the query; a blank query shows all.
    public final void filterReports(String query) {
        StringBuilder builder = new StringBuilder();
        // Each entry is a Pair of an event name and an optional detail. The list is created on the
        // first getValue call and then shared by all instances.
        for (Pair report : (List<Pair>) reportEvents.getValue()) {
            // An entry is skipped only when the query is not blank and its name does not contain
            // the query.
            if (!StringUtils.isBlank(query) && !StringUtils.contains((CharSequence) report.getFirst(), query, true)) {
                continue;
            }

            // The name goes on its own line, and a non-null detail follows on the next line
            // indented by a tab. For example, ("open", "id=1") becomes "open\n\tid=1\n".
            builder.append((String) report.getFirst());
            if (report.getSecond() != null) {
                builder.append("\n\t");
                builder.append(report.getSecond());
            }

            builder.append("\n");
        }

        TextView text = this.tvText;
        if (text != null) {
            text.setText(builder.toString());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvText");
            throw null;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_event_report);
        View view = this.findViewById(R.id.et_input);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.et_input)");
        this.etInput = (AppCompatEditText) view;
        view = this.findViewById(R.id.iv_delete);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.iv_delete)");
        this.ivDelete = (AppCompatImageView) view;
        view = this.findViewById(R.id.tv_text);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_text)");
        this.tvText = (AppCompatTextView) view;
        AppCompatEditText input = this.etInput;
        if (input != null) {
            // The listeners are attached only after all three views are bound, because both of
            // them are built with this activity.
            input.addTextChangedListener(new QueryTextWatcher(this));
            AppCompatImageView delete = this.ivDelete;
            if (delete != null) {
                delete.setOnClickListener(new DeleteClickListener(this, 10));
                return;
            }

            Intrinsics.throwUninitializedPropertyAccessException("ivDelete");
            throw null;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("etInput");
            throw null;
        }
    }

    @Override
    public final void onStart() {
        String query;
        // A missing Editable or string falls back to "", which shows every entry. The output is
        // refreshed each time the screen starts.
        readInput: {
            super.onStart();
            AppCompatEditText input = this.etInput;
            if (input != null) {
                Editable text = input.getText();
                if (text != null) {
                    String value = text.toString();
                    if (value != null) {
                        query = value;
                        break readInput;
                    }
                }

                query = "";
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("etInput");
                throw null;
            }
        }
        this.filterReports(query);
    }

    @NotNull
    public static final Lazy reportEvents = LazyKt.lazy(ReportListFactory.INSTANCE);
    public AppCompatImageView ivDelete;
    public AppCompatEditText etInput;
    public AppCompatTextView tvText;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.activityOnTouch("bolts", ev);
        return super.dispatchTouchEvent(ev);
    }
}
