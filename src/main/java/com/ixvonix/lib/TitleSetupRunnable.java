package com.ixvonix.lib;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.HalloweenPromotionActivity;
import com.norsalix.art.activity.fragment.PaintingPreviewDialogFragment;
import com.norsalix.art.activity.fragment.UnlockRewardDialog;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * Runs once a view is laid out; the id picks the screen's job. 12: a promotion page's top title gets its vertical
 * colour gradient, which needs the title's height. 16: the long-press preview's hint bubble is placed below the
 * pressed picture and shown. 21: the unlock dialog of a user who holds ad tickets shows the ticket title in place
 * of its own.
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
        } else if (id == 16) {
            PaintingPreviewDialogFragment preview = (PaintingPreviewDialogFragment) target;
            ConstraintLayout hint = preview.longPressHintLayout;
            if (hint != null) {
                preview.placeBubbleBelow(preview.anchorXY[0], preview.anchorXY[1], hint);
                hint.setVisibility(View.VISIBLE);
            }
        } else if (id == 21) {
            UnlockRewardDialog dialog = (UnlockRewardDialog) target;
            View root = dialog.getView();
            if (root == null) {
                return;
            }
            View ticketTitle = ViewLookup.findByName(root.getContext(), root.getResources(), "tv_ad_ticket_title", "id", root);
            View title = ViewLookup.findByName(root.getContext(), root.getResources(), "tv_title", "id", root);
            if (ticketTitle != null && title != null) {
                ticketTitle.setVisibility(View.VISIBLE);
                title.setVisibility(View.INVISIBLE);
            }
        }
    }
}
