/*
 * Shows a debug screen of the remote configuration held by the shared FirebaseRemoteConfigManager
 * instance. It lists every key and value, plus whether and when a configuration was received. The
 * data is copied into the adapter once, in onCreate, so later configuration changes are not shown
 * until the activity is recreated.
 */
package com.norsalix.art.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.FirebaseAdapter;
import com.ixvonix.lib.CollectionUtils;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.Date;
import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class FirebaseVerificationActivity extends BaseActivity {

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_firebase_verification);
        View view = findViewById(R.id.rv_firebase_list);
        rvList = (RecyclerView) view;
        firebaseAdapter = new FirebaseAdapter(this);
        rvList.setAdapter(firebaseAdapter);
        // A one-span grid in vertical orientation (1 is RecyclerView.VERTICAL) lays the rows out
        // like a plain vertical list.
        LinearLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setOrientation(1);
        rvList.setLayoutManager(manager);
        HashMap map = FirebaseRemoteConfigManager.getInstance(this).configMap;
        FirebaseAdapter firebaseAdapter2 = firebaseAdapter;
        // Values and keys are cleared before being refilled, so nothing stale remains. The key
        // order follows the HashMap's iteration order and is not sorted.
        firebaseAdapter2.configValues.clear();
        firebaseAdapter2.configValues.putAll(map);
        firebaseAdapter2.configKeys.clear();
        firebaseAdapter2.configKeys.addAll(CollectionUtils.toList(map.keySet()));
        firebaseAdapter.notifyDataSetChanged();
        View view2 = findViewById(R.id.tv_received_value);
        tvReceived = (AppCompatTextView) view2;
        View view3 = findViewById(R.id.tv_received_time_value);
        tvReceivedTime = (AppCompatTextView) view3;
        long receivedTime = FirebaseRemoteConfigManager.getInstance(this).receivedTime;
        // A received time of 0 is treated as "not received" and shows "false". The time field then
        // shows the epoch instant formatted in the device's time zone.
        tvReceived.setText(String.valueOf(receivedTime != 0));
        tvReceivedTime.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date(receivedTime)));
    }

    public RecyclerView rvList;

    public FirebaseAdapter firebaseAdapter;

    public AppCompatTextView tvReceived;

    public AppCompatTextView tvReceivedTime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Touches are reported to the detection utility before normal dispatch.
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

}
