/*
 * Broadcast receiver that turns a show-notification intent into a call on a Notifier. It reads the
 * id, API key, title, message and URI string extras and passes them unchanged to notify. Intents
 * with any other action are ignored. setNotifier must be called before such a broadcast arrives,
 * because onReceive uses the field without a check.
 */
package com.tortemex.sdk.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.sdk.util.MULog;

public final class NotificationReceiver extends BroadcastReceiver {

    private static final String LOGTAG = MULog.makeLogTag(NotificationReceiver.class);

    /**
     * Set only through setNotifier; the receiver does not create one itself.
     */
    private Notifier notifier;

    public void setNotifier(Notifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MULog.i(LOGTAG, "NotificationReceiver.onReceive()...");

        String action = intent.getAction();
        if (NotificationService.ACTION_SHOW_NOTIFICATION.equals(action)) {
            String notificationId = intent
                    .getStringExtra("NOTIFICATION_ID");
            String notificationApiKey = intent
                    .getStringExtra("NOTIFICATION_API_KEY");
            String notificationTitle = intent
                    .getStringExtra("NOTIFICATION_TITLE");
            String notificationMessage = intent
                    .getStringExtra("NOTIFICATION_MESSAGE");
            String notificationUri = intent
                    .getStringExtra("NOTIFICATION_URI");
            notifier.notify(context, notificationId, notificationApiKey,
                    notificationTitle, notificationMessage, notificationUri);
        }

    }

}
