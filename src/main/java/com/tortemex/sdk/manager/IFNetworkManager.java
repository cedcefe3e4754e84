/*
 * Static wrapper over one shared AsyncHttpClient that prefixes every request path with the base
 * URL set by init, and logs the full URL and parameters while DEBUG is on. init must run before
 * get, post or setTimeout, since they use the client without creating it.
 */
package com.tortemex.sdk.manager;

import com.tortemex.sdk.util.MULog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class IFNetworkManager {
	private static final String TAG = "IFSDK_NetworkManager";
	public static AsyncHttpClient client = null;
	public static Class<?> loginClass = null;
	public static boolean DEBUG = true;

	private static String BASE_URL = "";

	private static synchronized AsyncHttpClient getAsyncHttpClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			// Default timeout of 10000 milliseconds, which setTimeout can replace later.
			client.setTimeout(10000);
		}
		return client;
	}

	public static synchronized void setTimeout(int timeout) {
		synchronized (client) {
			client.setTimeout(timeout);
		}
	}

	private static void setJsonState(boolean state) {
	}

	public static void init(String BaseURL) {
		BASE_URL = BaseURL;
		// Clears any loginClass left from an earlier two-argument init.
		loginClass = null;
		getAsyncHttpClient();
	}

	public static void init(String BaseURL, Class<?> loginClass) {
		BASE_URL = BaseURL;
		IFNetworkManager.loginClass = loginClass;
		getAsyncHttpClient();
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler, Boolean sessionCheck) {
		if (DEBUG) {
			MULog.d(TAG, "URL:\t" + BASE_URL + url + "\nParams:\t"
					+ (params == null ? "null" : params.toString()) + "\n");
		}
		// The URL is plain concatenation: base "a/" and url "b" give "a/b", so only one side
		// should carry the slash.
		client.get(BASE_URL + url, params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler, Boolean sessionCheck) {
		if (DEBUG) {
			MULog.d(TAG, "URL:\t" + BASE_URL + url + "\nParams:\t"
					+ (params == null ? "null" : params.toString()) + "\n");
		}
		client.post(BASE_URL + url, params, responseHandler);
	}

}
