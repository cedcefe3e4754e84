package com.tortemex.nkjob.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.tortemex.nkjob.R;
import com.tortemex.nkjob.activity.ActDetail;
import com.tortemex.sdk.action.ActionCommon;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is to notify the user of messages with NotificationManager.
 * 
 */
public class Notifier {

	public static int USEFORNEW_RESPOSE = 1;

	private Context context;
	private SharedPreferences sharedPrefs;
	private NotificationManager notificationManager;


	public Notifier(Context context) {
		this.context = context;
		this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.notificationManager = (NotificationManager)context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	
	}

	/**
	 * Creates a notification and shows it in the OS drag-down status bar.
	 * 在拖拽栏显示一个通知给用户
	 */
	public void notify(String notificationId, String apiKey, String title, String message, String uri) {
		LogUtil.i("Notifier", "notify()...");
		LogUtil.i("Notifier", "notificationId=" + notificationId);
		LogUtil.i("Notifier", "notificationApiKey=" + apiKey);
		LogUtil.i("Notifier", "notificationTitle=" + title);
		LogUtil.i("Notifier", "notificationMessage=" + message);
		LogUtil.i("Notifier", "notificationUri=" + uri);

		// Create the notification shown in the notification bar 创建一个显示在拖拽栏的
		// 通知
		final Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.defaults = Notification.DEFAULT_LIGHTS; // 默认情况下显示的效果，这里是指示灯
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
		notification.when = System.currentTimeMillis();
		notification.tickerText = message;
		// This preference is written before the payload is parsed, so it is set even when no
		// notification ends up being posted.
		ActionCommon.writePreference(context, "paopao",
				"1");

		// Set the intent that will fire when the user taps the notification.
		// 设置点击拖拽栏某个通知的意图
		
		Intent intent = new Intent();
		// The notification is posted only when uri parses as JSON with a "json" object holding a
		// non-empty numeric "type"; otherwise nothing is shown and the exception is just printed.
		try {
			JSONObject obj = new JSONObject(uri);
			obj = obj.getJSONObject("json");
			String type = obj.optString("type");
			final String url = obj.optString("url");
			if (type != null && type.length() > 0) {
                // 非数字的type会抛出NumberFormatException
                Integer.parseInt(type);
                // Without a url the intent has no target class, yet the notification is still
                // posted.
                if (url != null && url.length() > 0){
                    intent.setClass(context, ActDetail.class);
                    intent.putExtra("url", url);
                }
				//这个是通知的参数，顾名思义notificationID
				int id = new Random(System.currentTimeMillis()).nextInt(); 
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				// 拖拽消息显示的内容
				notification.setLatestEventInfo(context, title, message,
						pendingIntent);

				// Send the notification.
				this.notificationManager.notify(id, notification);
				
				// Local broadcast so in-app receivers filtering "hint_filter" can react after the
				// notification is posted.
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("hint_filter"));
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}

	}

	private int getNotificationIcon() {
		return sharedPrefs.getInt("NOTIFICATION_ICON", 0);
	}

}
