package com.norsalix.art.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.norsalix.art.activity.PromotionHelper;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * The base of the hint dialogs: each names its layout and where it is shown from (source). The
 * layout's tv_go opens the flavour's hint store and iv_close closes; initViews sets up the rest.
 */
public abstract class BaseHintDialog extends BaseDialogFragment {

    protected String source = "";

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.tv_go).setOnClickListener(v -> {
            Analytics.logEvent(BundleUtils.of("source", source), "HintDialog_onClick");
            startActivity(PromotionHelper.createStoreIntent(requireContext(), false));
            dismissAllowingStateLoss();
        });
        initViews();
    }
}
