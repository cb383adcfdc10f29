/*
 * Shows key/value pairs as RecyclerView rows: configKeys fixes which rows exist and their order,
 * and configValues is looked up by each row's key while it binds. Both collections are public and
 * mutable and the adapter does not watch them, so a caller that changes them must notify the
 * adapter itself.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The remote-config keys, one row each with its value, in the order of configKeys. */
public final class FirebaseAdapter extends RecyclerView.Adapter<FirebaseAdapter.Holder> {

    private final Context context;

    public final List<String> configKeys = new ArrayList<>();

    public final HashMap<String, Object> configValues = new HashMap<>();

    public FirebaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row layout's own size params apply, with attachToRoot false
        // because RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_firebase_config, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String key = configKeys.get(position);
        holder.tvKey.setText(key);
        // String.valueOf turns a key missing from configValues, or a null value, into the text
        // "null" rather than throwing.
        holder.tvValue.setText(String.valueOf(configValues.get(key)));
    }

    @Override
    public int getItemCount() {
        return configKeys.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView tvKey;
        final TextView tvValue;

        Holder(View itemView) {
            super(itemView);
            tvKey = itemView.findViewById(R.id.tv_key);
            tvValue = itemView.findViewById(R.id.tv_value);
        }
    }
}
