/*
 * Receives notification broadcasts sent by the push service and forwards their five string extras
 * (id, api key, title, message, uri) to a new Notifier, which displays them.
 */
package com.tortemex.nkjob.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.sdk.notification.NotificationService;

/**
 * 接收推送服务广播的通知，交给 Notifier 显示在通知栏。
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions delivered to this receiver are ignored. Absent extras reach Notifier as
		// null.
		if (NotificationService.ACTION_SHOW_NOTIFICATION.equals(intent.getAction())) {
			new Notifier(context).notify(intent.getStringExtra("NOTIFICATION_ID"),
					intent.getStringExtra("NOTIFICATION_API_KEY"),
					intent.getStringExtra("NOTIFICATION_TITLE"),
					intent.getStringExtra("NOTIFICATION_MESSAGE"),
					intent.getStringExtra("NOTIFICATION_URI"));
		}
	}

}
