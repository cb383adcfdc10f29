package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * A hint-store card (layout_promotion_store_hints_plan): its title, its price or action on a
 * button (tv_action), and for unlimited hints a sale badge and the struck-through original price.
 */
public final class ChristmasPromotionStoreHintsPlanView extends FrameLayout {

    public ChristmasPromotionStoreHintsPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_promotion_store_hints_plan, this, true);
    }

    public void setTitleTextColor(int color) {
        ((TextView) findViewById(R.id.tv_title)).setTextColor(color);
    }
}
