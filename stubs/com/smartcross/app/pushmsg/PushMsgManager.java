package com.smartcross.app.pushmsg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.norsalix.art.PaintingApplication;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the push-message SDK, which can't be had here: a message handed to it is posted at
 * once as a local notification whose tap opens the app (with the message's link or target as the
 * intent's data).
 */
public final class PushMsgManager {

    private static final String CHANNEL = "push_messages";

    private PushMsgManager() {
    }

    /** Posts a notification with this title, text and link. */
    public static void sendLocalPush(String title, String description, String url) {
        Context context = PaintingApplication.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            open = new Intent();
        }
        if (url != null) {
            open.setData(Uri.parse(url));
        }
        PendingIntent tap = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        manager.notify((title + description).hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(description)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    /**
     * Handles an SDK action. "action_reg_msg" registers the message in the "msg" extra
     * ({data:{content:{notification:{title, subTitle, targetInfo:{targetType, targetValue}}}}}),
     * which is posted at once. Returns false for another action or a message it can't read.
     */
    public static boolean onAction(String action, Bundle extras) {
        if (!"action_reg_msg".equals(action) || extras == null || extras.getString("msg") == null) {
            return false;
        }
        try {
            JSONObject notification = new JSONObject(extras.getString("msg"))
                    .getJSONObject("data").getJSONObject("content").getJSONObject("notification");
            JSONObject target = notification.optJSONObject("targetInfo");
            String link = target == null ? null
                    : "push://target/" + target.optInt("targetType") + "/" + target.optString("targetValue");
            sendLocalPush(notification.optString("title"), notification.optString("subTitle"), link);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
