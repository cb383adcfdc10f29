package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.norsalix.art.model.ConstellationInfo;

/**
 * The constellations event's star button: shows the stars the user holds; a tap with enough stars
 * for a constellation redeems one, with fewer it offers the video that earns stars.
 */
public class ConstellationsStarView extends AppCompatTextView {

    public interface Listener {
        void onStarClick();

        void onVideoRequired();
    }

    @Nullable
    private Listener listener;

    public ConstellationsStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (ConstellationInfo.Companion.getConstellationInfo().hasEnoughStar(ConstellationInfo.REDEEM_COST)) {
                listener.onStarClick();
            } else {
                listener.onVideoRequired();
            }
        });
        refresh();
    }

    @Nullable
    public Listener getListener() {
        return listener;
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void refresh() {
        setText("\u2605 " + ConstellationInfo.Companion.getConstellationInfo().getStars());
    }
}
