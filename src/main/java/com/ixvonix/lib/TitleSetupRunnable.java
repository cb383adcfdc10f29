package com.ixvonix.lib;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.HalloweenPromotionActivity;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * Runs once a view is laid out. 12: a promotion page's top title gets its vertical colour
 * gradient, which needs the title's height. The other ids belong to other screens.
 */
public final class TitleSetupRunnable implements Runnable {
    private final Object target;
    private final int id;

    public TitleSetupRunnable(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        if (id == 12) {
            TextView title = target instanceof ChristmasPromotionActivity
                    ? ((ChristmasPromotionActivity) target).tvTopTitle
                    : ((HalloweenPromotionActivity) target).tvTopTitle;
            int[] colors = {
                    ContextCompat.getColor(title.getContext(), R.color.promotion_title_text_color_start),
                    ContextCompat.getColor(title.getContext(), R.color.promotion_title_text_color_end)};
            title.getPaint().setShader(new LinearGradient(0f, 0f, 0f, title.getHeight(), colors, null,
                    Shader.TileMode.CLAMP));
            title.invalidate();
        }
    }
}
