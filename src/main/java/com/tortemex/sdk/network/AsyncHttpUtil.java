/*
 * Wraps one shared AsyncHttpClient, kept in IFNetworkManager.client, for GET and POST calls
 * against a base URL. init stores the base and creates the client if none exists yet. get and post
 * add the base in front of the relative path, log the full URL and params when DEBUG is on, and
 * pass the request to the client with the caller's handler. init or getAsyncHttpClient must run
 * before get or post, because those read the client field directly.
 */
package com.tortemex.sdk.network;

import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.util.MULog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AsyncHttpUtil {

	public static boolean DEBUG = true;
	private static final String TAG = "IFSDK_AsyncHttpUtil";
	/**
	 * Stays empty until init, so before that get and post send to the url exactly as passed.
	 */
	private static String BASE_URL = "";

	public static AsyncHttpClient getAsyncHttpClient() {
		// The client is created only on first use; later calls return the same instance.
		if (IFNetworkManager.client == null) {
			IFNetworkManager.client = getClient();
		}
		return IFNetworkManager.client;
	}

	private static AsyncHttpClient getClient() {
		IFNetworkManager.client = new AsyncHttpClient();
		return IFNetworkManager.client;
	}

	public static void setJsonState(boolean jsonState) {
	}

	public static void init(String BaseURL) {
		BASE_URL = BaseURL;
		getAsyncHttpClient();
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler, Boolean sessionCheck) {
		if (DEBUG) {
			MULog.d(TAG, "URL:\t" + BASE_URL + url + "\nParams:\t"
					+ (params != null ? params.toString() : "null") + "\n");
		}
		IFNetworkManager.client.get(BASE_URL + url, params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler, Boolean sessionCheck) {
		if (DEBUG) {
			MULog.d(TAG, "URL:\t" + BASE_URL + url + "\nParams:\t"
					+ (params != null ? params.toString() : "null") + "\n");
		}
		IFNetworkManager.client.post(BASE_URL + url, params, responseHandler);
	}

}
