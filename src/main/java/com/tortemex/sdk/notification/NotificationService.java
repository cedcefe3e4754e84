/*
 * Runs the push client. onStartCommand reads the host, port and API key from client_preferences
 * and starts one background thread that opens a socket, sends an AUTH line and then reads JSON
 * notifications line by line. Each parsed line becomes a SHOW_NOTIFICATION intent that is
 * broadcast from the main thread. The connect thread and the main thread share the running flag
 * and the socket: onDestroy clears the flag and closes the socket, which ends the read loop.
 */
package com.tortemex.sdk.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.tortemex.sdk.util.MULog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送客户端服务：按 IFNotificationManager 存在 client_preferences 里的地址和端口连接推送服务器，
 * 发送一行 "AUTH &lt;apiKey&gt;"，之后服务器每行发来一个 JSON 通知
 * {"id","apiKey","title","message","uri"}，每条都以 SHOW_NOTIFICATION 广播出去。
 */
public class NotificationService extends Service {

	private static final String LOGTAG = MULog.makeLogTag(NotificationService.class);

	/**
	 * Action string used by getIntent to address this service.
	 */
	public static final String SERVICE_NAME = "org.androidpn.client.NotificationService";

	/**
	 * Broadcast action checked by NotificationReceiver. Sender and receiver must use this same
	 * constant.
	 */
	public static final String ACTION_SHOW_NOTIFICATION = "org.androidpn.client.SHOW_NOTIFICATION";

	private Handler handler;

	private Thread connectThread;

	/**
	 * Published by the connect thread and read by onDestroy on the main thread; volatile makes the
	 * new socket visible there so it can be closed.
	 */
	private volatile Socket socket;

	/**
	 * Cleared by onDestroy; the connect thread checks it after connecting and before each line to
	 * know when to stop.
	 */
	private volatile boolean running;

	public static Intent getIntent() {
		return new Intent(SERVICE_NAME);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Bound to the main looper so broadcasts are sent from the main thread and not from the
		// socket thread.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 已连接（或正在连接）时不再建立第二个连接
		if (connectThread != null && connectThread.isAlive()) {
			MULog.d(LOGTAG, "already connected");
			return START_STICKY;
		}
		SharedPreferences sharedPrefs = getSharedPreferences(
				"client_preferences", Context.MODE_PRIVATE);
		final String host = sharedPrefs.getString("XMPP_HOST", null);
		// A port of 0 is treated as unset, like a null host.
		final int port = sharedPrefs.getInt("XMPP_PORT", 0);
		final String apiKey = sharedPrefs.getString("API_KEY", "");
		if (host == null || port == 0) {
			MULog.w(LOGTAG, "xmppHost or xmppPort not set");
			// Without a host or port no thread is started, but START_STICKY still lets the system
			// restart the service later.
			return START_STICKY;
		}
		// Set before the thread starts, so the loop does not exit at once on a fresh start.
		running = true;
		connectThread = new Thread(new Runnable() {

			@Override
			public void run() {
				connect(host, port, apiKey);
			}
		}, "NotificationService");
		connectThread.start();
		return START_STICKY;
	}

	private void connect(String host, int port, String apiKey) {
		MULog.i(LOGTAG, "connect to " + host + ":" + port);
		Socket s = null;
		try {
			s = new Socket(host, port);
			// Published before the running check, so a destroy that happens during the connect
			// either closes this socket or is seen by the check just below.
			socket = s;
			if (!running) {
				return;
			}
			OutputStream out = s.getOutputStream();
			// The server expects one line of the form AUTH followed by the key. An empty key is
			// still sent when none is stored.
			out.write(("AUTH " + apiKey + "\n").getBytes("UTF-8"));
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					s.getInputStream(), "UTF-8"));
			String line;
			// The loop ends when running is cleared or when readLine returns null because the
			// server closed the stream.
			while (running && (line = in.readLine()) != null) {
				// Blank keep-alive lines are skipped before JSON parsing.
				if (line.trim().length() == 0) {
					continue;
				}
				try {
					JSONObject obj = new JSONObject(line);
					final Intent intent = new Intent(ACTION_SHOW_NOTIFICATION);
					// optString gives "" for a missing key, so every extra the receiver reads is a
					// string.
					intent.putExtra("NOTIFICATION_ID", obj.optString("id"));
					intent.putExtra("NOTIFICATION_API_KEY", obj.optString("apiKey"));
					intent.putExtra("NOTIFICATION_TITLE", obj.optString("title"));
					intent.putExtra("NOTIFICATION_MESSAGE", obj.optString("message"));
					intent.putExtra("NOTIFICATION_URI", obj.optString("uri"));
					handler.post(new Runnable() {

						@Override
						public void run() {
							sendBroadcast(intent);
						}
					});
				} catch (JSONException e) {
					// A line that is not valid JSON is logged and skipped; the connection stays
					// open.
					MULog.w(LOGTAG, "bad notification: " + line);
				}
			}
		} catch (IOException e) {
			// Closing the socket in onDestroy makes the blocked read throw. With running already
			// false that exception is expected and not logged as an error.
			if (running) {
				MULog.e(LOGTAG, "push connection failed: " + e.getMessage());
			}
		} finally {
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
			MULog.i(LOGTAG, "disconnected");
		}
	}

	@Override
	public void onDestroy() {
		// Clearing the flag before closing makes the connect thread treat the resulting
		// IOException as a normal shutdown.
		running = false;
		Socket s = socket;
		if (s != null) {
			try {
				// Closing the socket is what unblocks readLine. Interrupting the thread alone does
				// not end a blocking socket read.
				s.close();
			} catch (IOException e) {
			}
		}
		if (connectThread != null) {
			connectThread.interrupt();
			connectThread = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients start the service with an intent.
		return null;
	}

}
