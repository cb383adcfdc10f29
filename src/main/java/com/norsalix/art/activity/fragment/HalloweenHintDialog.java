/*
 * Hint dialog variant that uses the Halloween layout, sets its source to HalloweenPush and adds no
 * view setup of its own.
 */
package com.norsalix.art.activity.fragment;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

public final class HalloweenHintDialog extends BaseHintDialog {

    {
        source = "HalloweenPush";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_halloween_hint;
    }

    @Override
    public final void initViews() {
    }
}
