/*
 * Opens the remote-config check screen and compares its list with the FirebaseRemoteConfigManager
 * singleton. The adapter's count must equal the size of configMap, and the first row's value must
 * be the map's value for that row's key. The received label must read true or false according to
 * whether receivedTime is nonzero.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The remote-config check screen lists every config key with its value. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseVerificationActivityTest {

    @Test
    public void listsConfigKeysAndValues() {
        FirebaseVerificationActivity activity = Robolectric.buildActivity(FirebaseVerificationActivity.class).setup().get();
        FirebaseRemoteConfigManager config = FirebaseRemoteConfigManager.getInstance(activity);
        RecyclerView list = activity.findViewById(R.id.rv_firebase_list);
        assertEquals(config.configMap.size(), list.getAdapter().getItemCount());
        // Measuring and laying out at a fixed size makes the list create the row holders that are
        // read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The key is read from the row itself, so the check holds whatever order the adapter lists
        // the keys in.
        String key = ((TextView) row.findViewById(R.id.tv_key)).getText().toString();
        assertEquals(String.valueOf(config.configMap.get(key)), ((TextView) row.findViewById(R.id.tv_value)).getText().toString());
        assertEquals(String.valueOf(config.receivedTime != 0),
                ((TextView) activity.findViewById(R.id.tv_received_value)).getText().toString());
    }
}
