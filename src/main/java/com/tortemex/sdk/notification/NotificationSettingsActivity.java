/*
 * Shows the saved push settings as plain text rows (API key, version, host, port and notification
 * icon) in a vertical layout built in code.
 */
package com.tortemex.sdk.notification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.sdk.action.ActionCommon;

/**
 * 显示 IFNotificationManager 保存的推送设置。
 */
public class NotificationSettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same private preferences file that NotificationService reads its host, port and key
		// from.
		SharedPreferences sharedPrefs = getSharedPreferences(
				"client_preferences", Context.MODE_PRIVATE);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		addRow(layout, "API_KEY", sharedPrefs.getString("API_KEY", ""));
		addRow(layout, "VERSION", sharedPrefs.getString("VERSION", ""));
		addRow(layout, "XMPP_HOST", sharedPrefs.getString("XMPP_HOST", ""));
		// Displays 0 when no port is stored, the same value NotificationService treats as unset.
		addRow(layout, "XMPP_PORT", String.valueOf(sharedPrefs.getInt("XMPP_PORT", 0)));
		// The icon id is read from the app's default preferences through ActionCommon, not from
		// client_preferences like the rows above.
		addRow(layout, "NOTIFICATION_ICON", String.valueOf(
				ActionCommon.readPreferenceInt(this, "NOTIFICATION_ICON", 0)));
		setContentView(layout);
	}

	private void addRow(LinearLayout layout, String key, String value) {
		TextView tv = new TextView(this);
		tv.setText(key + ": " + value);
		layout.addView(tv);
	}

}
