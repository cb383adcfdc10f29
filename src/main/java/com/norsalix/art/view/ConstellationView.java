package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * One constellation of the constellations event, drawn as a plain shape whose colour tells its
 * state: 0 = still to be redeemed (dark), 2 = redeemed with the star button (blue), 3 = its picture
 * finished (gold).
 */
public class ConstellationView extends View {
    public static final int STATE_REDEEMED = 2;
    public static final int STATE_FINISHED = 3;

    private int state;

    public ConstellationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        updateState(0);
    }

    public int getState() {
        return state;
    }

    public void updateState(int state) {
        this.state = state;
        setBackgroundColor(state == STATE_FINISHED ? Color.parseColor("#FFC107")
                : state == STATE_REDEEMED ? Color.parseColor("#1E88E5") : Color.parseColor("#37474F"));
    }
}
