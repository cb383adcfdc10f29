package com.norsalix.art.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ixvonix.stubs.RemoteConfigService;
import com.norsalix.art.PaintingApplication;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's remote settings: the defaults it ships (res/xml/remote_config_defaults.xml), overlaid
 * with the values the remote-config service sends.
 */
public final class FirebaseRemoteConfigManager {
    private static FirebaseRemoteConfigManager instance;

    /** The shipped defaults, by key: Boolean, Long or String. */
    public final HashMap<String, Object> defaultValues = new HashMap<>();
    /** The values in force, by key: the defaults overlaid with the remote values. */
    public final HashMap<String, Object> configMap = new HashMap<>();
    /** When remote values last arrived (ms since the epoch), 0 if never. */
    public long receivedTime;

    private FirebaseRemoteConfigManager(Context context) {
        readDefaults(context);
        configMap.putAll(defaultValues);
        Map<String, Object> remote = RemoteConfigService.fetch();
        if (!remote.isEmpty()) {
            configMap.putAll(remote);
            receivedTime = System.currentTimeMillis();
        }
    }

    public static synchronized FirebaseRemoteConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseRemoteConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    public static FirebaseRemoteConfigManager getInstance() {
        return getInstance(PaintingApplication.getAppContext());
    }

    private void readDefaults(Context context) {
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.remote_config_defaults)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"entry".equals(parser.getName())) {
                    continue;
                }
                String key = parser.getAttributeValue(null, "key");
                String type = parser.getAttributeValue(null, "type");
                String text = parser.nextText().trim();
                Object value = "boolean".equals(type) ? (Object) Boolean.valueOf(text)
                        : "long".equals(type) ? (Object) Long.valueOf(text) : text;
                defaultValues.put(key, value);
            }
        } catch (Exception e) {
            throw new IllegalStateException("remote_config_defaults.xml can't be read", e);
        }
    }

    public String getString(String key, String defValue) {
        Object value = configMap.get(key);
        return value == null || value.toString().isEmpty() ? defValue : value.toString();
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = configMap.get(key);
        return value == null ? defValue : Boolean.parseBoolean(value.toString());
    }

    public long getLong(String key, long defValue) {
        Object value = configMap.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? defValue : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** A setting that the shipped defaults hold. */
    public boolean getBoolean(String key) {
        return getBoolean(key, (Boolean) defaultValues.get(key));
    }

    public long getLong(String key) {
        return getLong(key, (Long) defaultValues.get(key));
    }

    public boolean isIabEnabled() {
        return getBoolean("iab_enable");
    }

    public boolean isEventTabIabEnabled() {
        return getBoolean("event_tab_iab_enable");
    }

    public boolean isEventTabEnabled() {
        return getBoolean("event_tab_enable");
    }

    public boolean isCardEventEnabled() {
        return getBoolean("card_event_enable");
    }

    public boolean isHalloweenPromotionEnabled() {
        return getBoolean("halloween_promotion_enable");
    }

    public boolean isFreeTrialEnabled() {
        return getBoolean("yearly_subscription_freetrial_enable");
    }

    public boolean isRemoveAdShown() {
        return getBoolean("remove_ad_show");
    }

    public boolean isPropsCountEnabled() {
        return getBoolean("props_count_enable");
    }

    /** Whether a rewarded ad is offered before continuing a started picture. */
    public boolean isContinueAdEnabled() {
        return getBoolean("continue_ad_enable");
    }

    /** Whether locked pictures unlock through an interstitial rather than a rewarded ad. */
    public boolean isUnlockInterEnabled() {
        return getBoolean("unlock_interstitial_enable");
    }

    /** Whether the rewarded unlock runs the unlock directly rather than through a listener. */
    public boolean useDirectUnlock() {
        return getBoolean("direct_unlock_enable");
    }

    /** Whether the unlock-pictures dialog offers a rewarded ad (and waits the longer time for it). */
    public boolean isEnabled() {
        return getBoolean("unlock_pics_ad_enable");
    }

    /** Painting progress (percent) at which the double-hints gift opens. */
    public int getDoubleHintsProgress() {
        return (int) getLong("doublehints_progress");
    }

    /** Painting progress (percent) at which the card-event award is given. */
    public int getCardAwardProgress() {
        return (int) getLong("card_award_progress");
    }

    /** Pictures to finish in a day for the daily goal. */
    public int getDailyTaskGoal() {
        return (int) getLong("daily_task_goal");
    }

    /** The reward for adding the widget. */
    public com.ixvonix.lib.DoubleCountData getDoubleCountData() {
        return new com.ixvonix.lib.DoubleCountData((int) getLong("add_widget_reward_count"));
    }

    /** The check-in task list, or null when the setting is not valid JSON. */
    public TaskListConfig getTaskListConfig() {
        try {
            JSONArray array = new JSONObject(getString("task_list_config", "{}")).optJSONArray("tasks");
            List<TaskListConfig.Task> tasks = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                tasks.add(new TaskListConfig.Task(item.getInt("targetPage"), item.optString("targetKey", "")));
            }
            return new TaskListConfig(tasks);
        } catch (JSONException e) {
            return null;
        }
    }
}
