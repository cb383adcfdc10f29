/*
 * Shows the theme reward tip as padded text that closes on tap. On creation it adds the intent's
 * extra_theme_id to the prefThemeRewardIdSet preference and stores the set again.
 */
package com.norsalix.art.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixvonix.lib.PreferenceUtils;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import java.util.HashSet;

/** Tells once per theme what finishing its pictures earns; the theme is then marked as told. */
public final class ThemeRewardActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.theme_reward_tip);
        text.setPadding(48, 48, 48, 48);
        text.setOnClickListener(v -> finish());
        setContentView(text);
        String themeId = getIntent().getStringExtra("extra_theme_id");
        HashSet<String> told = PreferenceUtils.getStringSet(this, "prefThemeRewardIdSet");
        // As a set, showing the same theme again leaves a single entry.
        told.add(themeId);
        PreferenceUtils.putStringSet(this, "prefThemeRewardIdSet", told);
    }
}
