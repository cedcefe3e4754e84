/*
 * Exercises the app's push path under Robolectric with a PushServer on a local port, whose host
 * and port reach the app through system properties. In the first test the launch screen connects
 * one client, and messages sent from the server are checked as SHOW_NOTIFICATION broadcasts, as
 * posted notifications, as a home-screen marker and as detail screens opened from each
 * notification's content intent. The second test drives the push library's manager and receiver
 * directly, with no properties set. startPush and stopPush are also used by other test classes and
 * go as a pair, because system properties outlive a single test.
 */
package com.tortemex.nkjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.tortemex.nkjob.activity.ActDetail;
import com.tortemex.nkjob.activity.ActHome;
import com.tortemex.nkjob.activity.ActLogo;
import com.tortemex.nkjob.activity.setting.ActSetting;
import com.tortemex.nkjob.host.HostRunner;
import com.tortemex.nkjob.notification.ServiceManager;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.manager.IFNotificationManager;
import com.tortemex.sdk.notification.NotificationReceiver;
import com.tortemex.sdk.notification.NotificationSettingsActivity;
import com.tortemex.sdk.notification.Notifier;

import push.PushServer;

@RunWith(HostRunner.class)
public class PushTest {
	/**
	 * Action of the broadcast the app sends for each received push; shown() counts it, and the
	 * receiver test builds its intents with it.
	 */
	private static final String SHOW = "org.androidpn.client.SHOW_NOTIFICATION";

	/** Starts a push server stand-in and points the app's push settings at it. */
	static PushServer startPush() throws Exception {
		PushServer push = new PushServer();
		// start() must come before getPort(), which reads the port the started server is on.
		push.start();
		System.setProperty("nkjob.push.host", "127.0.0.1");
		System.setProperty("nkjob.push.port", String.valueOf(push.getPort()));
		return push;
	}

	/** Stops the app's push service (as the switch does), then the stand-in, and clears the settings. */
	static void stopPush(PushServer push) {
		// The finally clears the properties and stops the server even if stopping the app's
		// service throws, so no later test is pointed at a stopped port.
		try {
			new ServiceManager(Host.app()).stopService();
			Host.settle(50);
		} finally {
			System.clearProperty("nkjob.push.host");
			System.clearProperty("nkjob.push.port");
			push.stop();
		}
	}

	/**
	 * Reads the shadowed NotificationManager afresh on each call, so callers can poll its size.
	 */
	private static List<Notification> posted() {
		return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Counts SHOW broadcasts recorded so far, including pushes that post nothing; the recorded
	 * list is cumulative within a test.
	 */
	private static long shown() {
		return shadowOf(Host.app()).getBroadcastIntents().stream().filter(i -> SHOW.equals(i.getAction())).count();
	}

	@Test
	public void startConnectsAndNotificationReachesStatusBarAndHome() throws Exception {
		PushServer push = startPush();
		try {
			Robolectric.buildActivity(ActLogo.class).setup();
			// Only the launch screen is set up here, and exactly one client connection is awaited.
			Host.waitFor(() -> push.clientCount() == 1);
			SharedPreferences prefs = Host.app().getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
			// The client preferences must hold the server's port, the one handed over in
			// startPush.
			assertEquals(push.getPort(), prefs.getInt("XMPP_PORT", 0));

			String url = HostRunner.server.getPrefix() + "/item/show/id/1";
			// The uri is a JSON string shaped {"json":{"type":"1","url":...}}; type "1" with a url
			// is the form that leads to a posted notification.
			String uri = new JSONObject().put("json", new JSONObject().put("type", "1").put("url", url)).toString();
			// With one client connected, send is expected to return 1; the API key is read back
			// from the client's own preferences.
			assertEquals(1, push.send("7", prefs.getString("API_KEY", null), "招聘会", "明天有招聘会", uri));
			Host.waitFor(() -> posted().size() == 1);
			Intent sent = shadowOf(Host.app()).getBroadcastIntents().stream().filter(i -> SHOW.equals(i.getAction())).findFirst().get();
			// Joining the five extras with "|" checks id, API key (expected 1234567890), title,
			// message and uri in one assertion.
			assertEquals("7|1234567890|招聘会|明天有招聘会|" + uri, sent.getStringExtra("NOTIFICATION_ID") + "|"
					+ sent.getStringExtra("NOTIFICATION_API_KEY") + "|" + sent.getStringExtra("NOTIFICATION_TITLE") + "|"
					+ sent.getStringExtra("NOTIFICATION_MESSAGE") + "|" + sent.getStringExtra("NOTIFICATION_URI"));
			Notification n = posted().get(0);
			assertEquals("招聘会", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("明天有招聘会", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			// After the first posted notification the "paopao" preference reads "1"; home's
			// act_home_new marker is checked further down.
			assertEquals("1", ActionCommon.readPreference(Host.app(), "paopao", "0"));

			// a uri that is not the JSON form, or whose type is not a number, reaches the app but posts nothing
			push.send("8", null, "x", "y", "http://example.invalid/8");
			push.send("8", null, "x", "y", new JSONObject().put("json", new JSONObject().put("type", "fair").put("url", url)).toString());
			// Three SHOW broadcasts in all: the valid push and the two rejected ones; the settle
			// then leaves room for a late notification before the count is checked to still be 1.
			Host.waitFor(() -> shown() == 3);
			Host.settle(50);
			assertEquals(1, posted().size());
			// a push for another item: each notification opens its own
			String url2 = HostRunner.server.getPrefix() + "/item/show/id/2";
			push.send("9", null, "宣讲会", "后天有宣讲会", new JSONObject().put("json", new JSONObject().put("type", "1").put("url", url2)).toString());
			Host.waitFor(() -> posted().size() == 2);
			// The order of posted() is not relied on; n2 is whichever entry is not n, by identity.
			Notification n2 = posted().get(0) == n ? posted().get(1) : posted().get(0);

			ActHome home = Host.open(ActHome.class);
			assertEquals(View.VISIBLE, home.findViewById(R.id.act_home_new).getVisibility());
			// Sending n and then n2 checks that each content intent carries its own url; a shared
			// PendingIntent would make the second detail screen load the first url.
			n.contentIntent.send();
			ActDetail detail = Host.open(ActDetail.class);
			assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadedUrl());
			n2.contentIntent.send();
			assertEquals(url2, shadowOf((WebView) Host.open(ActDetail.class).findViewById(R.id.webView1)).getLastLoadedUrl());
		} finally {
			stopPush(push);
		}
	}

	@Test
	public void libraryManagerSettingsAndReceiver() throws Exception {
		Application app = Host.app();
		// No system properties are set here, so the manager has no host until setHost.
		PushServer push = new PushServer();
		push.start();
		try {
			IFNotificationManager manager = new IFNotificationManager(app);
			// Started before setHost: after the settle nothing is stored under XMPP_HOST and no
			// client connects.
			manager.startService();
			Host.settle(200);
			SharedPreferences prefs = app.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
			assertTrue(!prefs.contains("XMPP_HOST") && push.clientCount() == 0);

			manager.setHost("127.0.0.1", String.valueOf(push.getPort()));
			manager.setNotificationIcon(R.drawable.photo_default);
			manager.startService();
			Host.waitFor(() -> push.clientCount() == 1);
			// viewNotificationSettings takes a set-up ActSetting; the NotificationSettingsActivity
			// it opens has one TextView row per setting, read in order into text.
			IFNotificationManager.viewNotificationSettings(Robolectric.buildActivity(ActSetting.class).setup().get());
			ViewGroup rows = (ViewGroup) ((ViewGroup) Host.open(NotificationSettingsActivity.class)
					.findViewById(android.R.id.content)).getChildAt(0);
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < rows.getChildCount(); i++) {
				text.append(((TextView) rows.getChildAt(i)).getText()).append('\n');
			}
			assertEquals("API_KEY: 1234567890\nVERSION: 1.0.0\nXMPP_HOST: 127.0.0.1\nXMPP_PORT: " + push.getPort()
					+ "\nNOTIFICATION_ICON: " + R.drawable.photo_default + "\n", text.toString());

			NotificationReceiver receiver = new NotificationReceiver();
			// This Notifier sends the notification's intent to ActDetail with the uri's json url
			// as an extra; onReceive is then called directly, with no broadcast.
			receiver.setNotifier(new Notifier() {
				@Override
				public void parseExtraData(Context context, Intent intent, JSONObject json, String title, String msg) {
					intent.setClass(context, ActDetail.class).putExtra("url", json.optString("url"));
				}
			});
			receiver.onReceive(app, new Intent(SHOW).putExtra("NOTIFICATION_TITLE", "公告")
					.putExtra("NOTIFICATION_MESSAGE", "新公告").putExtra("NOTIFICATION_URI", "{\"json\":{\"url\":\"about:blank\"}}"));
			assertEquals(1, posted().size());
			// The posted notification uses the icon given to setNotificationIcon.
			assertEquals(R.drawable.photo_default, posted().get(0).icon);
			assertEquals("公告", posted().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			// a second one keeps its own url, and the first keeps its own
			Notification first = posted().get(0);
			receiver.onReceive(app, new Intent(SHOW).putExtra("NOTIFICATION_TITLE", "公告")
					.putExtra("NOTIFICATION_MESSAGE", "又一公告").putExtra("NOTIFICATION_URI", "{\"json\":{\"url\":\"about:blank#2\"}}"));
			Notification second = posted().get(0) == first ? posted().get(1) : posted().get(0);
			// Each PendingIntent's saved intent must keep its own url, "about:blank" and
			// "about:blank#2".
			assertEquals("about:blank", shadowOf(first.contentIntent).getSavedIntent().getStringExtra("url"));
			assertEquals("about:blank#2", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("url"));

			manager.stopService();
			Host.waitFor(() -> push.clientCount() == 0);
		} finally {
			// A fresh manager stops the service in finally, so a failed assertion still leaves no
			// client connected before the server stops.
			new IFNotificationManager(app).stopService();
			Host.settle(20);
			push.stop();
		}
	}
}
