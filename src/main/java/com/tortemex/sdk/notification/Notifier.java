package com.tortemex.sdk.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tortemex.sdk.R;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.MULog;

import java.util.Random;

import org.json.JSONObject;

/**
 * 描述： 事件类 Notification actions.
 */
public abstract class Notifier {

    public static int USEFORNEW_RESPOSE = 1;

    /**
     * Shows a notification built from the given data.
     * 
     * @param context the context
     * @param notificationId the notification id
     * @param notificationApiKey the notification api key
     * @param notificationTitle the notification title
     * @param notificationMessage the notification message
     * @param notificationUri the notification uri
     */
    public void notify(Context context, String notificationId,
            String notificationApiKey, String notificationTitle,
            String notificationMessage, String notificationUri) {
        MULog.i("Notifier", "notify()...");
        MULog.i("Notifier", "notificationId=" + notificationId);
        MULog.i("Notifier", "notificationApiKey=" + notificationApiKey);
        MULog.i("Notifier", "notificationTitle=" + notificationTitle);
        MULog.i("Notifier", "notificationMessage=" + notificationMessage);
        MULog.i("Notifier", "notificationUri=" + notificationUri);

        Notification notification = new Notification();

        // A stored icon id of 0 means none was set, and the library's launcher icon is used.
        int iconId = ActionCommon.readPreferenceInt(context,
                "NOTIFICATION_ICON", 0);
        if (iconId == 0) {
            notification.icon = R.drawable.ic_launcher;
        } else {
            notification.icon = iconId;
        }

        notification.defaults = Notification.DEFAULT_LIGHTS;
        
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        notification.tickerText = notificationMessage;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            // The URI extra must be JSON with a "json" object; otherwise the exception is caught
            // and nothing is shown.
            JSONObject json = new JSONObject(notificationUri).getJSONObject("json");
            // The subclass fills in the target and extras of the intent before it is wrapped in
            // the PendingIntent.
            parseExtraData(context, intent, json, notificationTitle, notificationMessage);
            // 使用随机id，避免新通知覆盖旧通知
            int noId = new Random(System.currentTimeMillis()).nextInt();
            // The id is the request code too, so each notification keeps its own PendingIntent
            // and extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, noId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, notificationTitle,
                    notificationMessage, contentIntent);

            // Get the notification manager service.
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Pass the notification to the notification manager service.
            notificationManager.notify(noId, notification);
            // Sent only after the notification is posted, so local listeners are told a new hint
            // exists.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("hint_filter"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses choose the activity to open and copy data from json, title and msg into the
     * intent.
     */
    public abstract void parseExtraData(Context context, Intent intent,
            JSONObject json, String title, String msg);

}
