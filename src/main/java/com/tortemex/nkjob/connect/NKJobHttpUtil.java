/*
 * Sends form-encoded POST or plain GET requests to a JSON backend and hands back a JSONObject in
 * every handled case, substituting fixed JSON bodies for failures. getNetRequest is the entry
 * point: it checks connectivity, then httpRequest2Json chooses POST or GET from requestWay and
 * prepends ServerPrefix to the path. The request itself goes to getJSONObjectByPost or
 * getJSONObjectByGet, which run on one lazily built DefaultHttpClient shared by all calls. A
 * timeout returns the timeout JSON, and any other exception returns the error JSON. An HTML or
 * empty body returns the placeholder from getRequestSuccesJsonObj, and any other body is parsed as
 * JSON.
 */
package com.tortemex.nkjob.connect;

import android.content.Context;

import com.tortemex.sdk.util.MULog;
import com.tortemex.mu.util.Util_NetWork;
import com.tortemex.nkjob.constant.ConstantCommon;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class NKJobHttpUtil {

	/**
	 * The single client for the whole process. It is built on first use and never replaced, so
	 * parameters set on it later, such as the protocol version in the GET path, stay in force for
	 * every later request.
	 */
	private static DefaultHttpClient hc = null;

	/**
	 * Synchronized so that two threads making their first request at once cannot each build a
	 * client and overwrite hc.
	 */
	static synchronized DefaultHttpClient getHttpClient(Context con) {
		if (hc == null) {
			hc = NKJobHttpUtil.getClient(con);
		}
		return hc;
	}

	/**
	 * The 10 s connect timeout and 20 s read timeout set here are what raise the
	 * ConnectTimeoutException and SocketTimeoutException caught in the GET and POST methods. With
	 * stale checking off, a pooled connection is reused without first being tested.
	 */
	private static DefaultHttpClient getClient(Context con) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		// Up to 100 connections per route and 100 in total, pooled by ThreadSafeClientConnManager,
		// so the shared client can serve concurrent callers.
		ConnPerRoute connPerRoute = new ConnPerRouteBean(100);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);
		ConnManagerParams.setMaxTotalConnections(httpParams, 100);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();

		// Only plain http on port 80 is registered. A URL with another scheme fails when it is
		// executed, and the generic catch then turns that failure into the error JSON.
		schemeRegistry.register(new Scheme("http", sf, 80));
		ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(
				httpParams, schemeRegistry);

		return new DefaultHttpClient(clientConnectionManager, httpParams);
	}

	private static JSONObject getJSONObjectByGet(Context con, String url,
			boolean seetioncheck) {

		MULog.d("HTTP-GET", url);

		JSONObject response = null;
		HttpClient httpclient = NKJobHttpUtil.getHttpClient(con);

		try {
			// This is set on the shared client's parameters rather than on this request, so it
			// also applies to POSTs made after any GET.
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpGet httpget = new HttpGet(url);
			httpget.addHeader("user-agent", "android");
			HttpResponse httpresponse = null;

			try{
				// A timeout returns the timeout JSON at once, before any body is read. Other
				// exceptions fall through to the outer catch.
				httpresponse = httpclient.execute(httpget);
			}
			catch (ConnectTimeoutException e) {
				response = new JSONObject(getRequesttimeotJsonObj()
						.toString());
				return response;
			} catch (SocketTimeoutException e) {
				response = new JSONObject(getRequesttimeotJsonObj()
						.toString());
				return response;
			}

			// The status code is only logged, never checked. An error page's body goes through the
			// same parsing as a normal reply.
			MULog.i("timestamp", "response:" + httpresponse.toString());
			MULog.i("timestamp",
					"getStatusLine().getStatusCode():"
							+ httpresponse.getStatusLine().getStatusCode());
			StringBuilder builder = new StringBuilder();
			HttpEntity res = httpresponse.getEntity();
			// Lines are read in the platform default charset and joined with their line breaks
			// dropped, which does not change how JSON parses.
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					res.getContent()), 8192);
			for (String s = buffer.readLine(); s != null; s = buffer.readLine())
				builder.append(s);
			MULog.i("chuanjian", "getJSONObjectByGet builder.toString()="
					+ builder.toString());
			MULog.i("timestamp", "builder:" + builder.toString());

			// The check matches only the exact lower-case text "<html>" or a body of length zero.
			// Any other text that is not valid JSON makes the JSONObject constructor throw, which
			// ends in the error JSON.
			if (builder.toString().contains("<html>")
					|| builder.toString().equals("")) { // 如果此时解析的数据为xml或为空，则不解析
				MULog.i("chuanjian",
						"getJSONObjectByGet 如果此时解析的数据为xml或为空，则不解析");
				response = new JSONObject(getRequestSuccesJsonObj().toString());
			} else {
				response = new JSONObject(builder.toString());
			}
			buffer.close();

		}
		catch (Exception e) {
			e.printStackTrace();
			// Any other failure, whether a malformed URL, an I/O error or a parse error, returns
			// the generic error JSON.
			response = getRequestErrorJsonObj();
			return response;
		}
		return response;
	}

	private static JSONObject getJSONObjectByPost(Context con,
			String postUrl, HashMap<String, String> valuesMap,
			Boolean seetioncheck) {
		StringBuilder builder = new StringBuilder();
		JSONObject response = null;
		DefaultHttpClient httpclient = NKJobHttpUtil.getHttpClient(con);

		// A fresh context is created for each POST, so per-execution attributes are not carried
		// from one post to the next.
		HttpContext localContext = new BasicHttpContext();
		HttpPost httpost = new HttpPost(postUrl);
		MULog.i("postUrl", postUrl);
		httpost.addHeader("user-agent", "android");
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// A null map produces an empty form body rather than an error.
			if (valuesMap != null) {
				Set<Map.Entry<String, String>> entryseSet = valuesMap
						.entrySet();
				for (Map.Entry<String, String> entry : entryseSet) {
					// Only keys are logged, not values.
					MULog.e("entry.getKey()", entry.getKey());
					params.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
				}
			}
			// Pairs are encoded as UTF-8 form data in HashMap iteration order. For example, {a=1,
			// b=x y} is sent as a=1&b=x+y, possibly in the other order.
			UrlEncodedFormEntity en = new UrlEncodedFormEntity(params, "UTF-8");
			httpost.setEntity(en);

			HttpResponse httpresponse = null;
			try{
                MULog.i("getJSONObjectByPost", "getJSONObjectByPost start");

				httpresponse = httpclient.execute(httpost, localContext);
			}
			catch (ConnectTimeoutException e) {
				response = new JSONObject(getRequesttimeotJsonObj()
						.toString());
				return response;
			} catch (SocketTimeoutException e) {
				response = new JSONObject(getRequesttimeotJsonObj()
						.toString());
				return response;
			}

			HttpEntity res = httpresponse.getEntity();
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					res.getContent()), 8192);

			for (String s = buffer.readLine(); s != null; s = buffer.readLine())
				builder.append(s);

			MULog.i("chuanjian", "getJSONObjectByPost builder.toString()="
					+ builder.toString());

			if (builder.toString().contains("<html>")
					|| builder.toString().equals("")) { // 如果此时解析的数据为xml或为空，则不解析
				MULog.i("chuanjian",
						"getJSONObjectByPost 如果此时解析的数据为xml或为空，则不解析");
				response = new JSONObject(getRequestSuccesJsonObj().toString());
			} else {
				response = new JSONObject(builder.toString());
			}
			buffer.close();
		} catch (Exception e) {
			e.printStackTrace();
			response = getRequestErrorJsonObj();
		}
		return response;

	}


	/**
	 * 请求错误返回的jsonobj(非超时)
	 * 
	 * @return
	 */
	public static JSONObject getRequestErrorJsonObj() {
		MULog.d("HttpUtil", "请求异常");
		JSONObject response = null;
		try {
			// This has the same envelope as the no-network JSON below: json.data holds two zero
			// counters, state is "0" and status is 1. Only msg differs, so a caller can tell the
			// two apart only by msg.
			String myjson = "{\"json\":{\"data\":{\"mobileOffice\":0,\"document\":0},\"state\":\"0\",\"msg\":\"没有更多加载~\",\"status\":1}}";
			response = new JSONObject(myjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 无网返回得jsonobj
	 * 
	 * @return
	 */

	private static JSONObject getNetErrorJsonObj() {
		MULog.d("HttpUtil", "没有网络");
		JSONObject response = null;
		try {
			String myjson = "{\"json\":{\"data\":{\"mobileOffice\":0,\"document\":0},\"state\":\"0\",\"msg\":\"无网络请稍后再试\",\"status\":1}}";
			response = new JSONObject(myjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	
	

	private static JSONObject getRequestSuccesJsonObj() {
		JSONObject response = null;
		try {
			// Here json.data is an empty string instead of the object used by the error bodies, so
			// a caller reading data gets a different type depending on which fallback fired.
			String myjson = "{\"json\":{\"data\":\"\",\"state\":\"0\",\"msg\":\"服务器异常，请稍后再试\",\"status\":1}}";
			response = new JSONObject(myjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	private static JSONObject getRequesttimeotJsonObj() {
		MULog.d("HttpUtil", "请求超时");
		JSONObject response = null;
		try {
			String myjson = "{\"json\":{\"data\":\"\",\"state\":\"0\",\"msg\":\"服务器连接超时，请稍后再试！\",\"status\":1}}";
			response = new JSONObject(myjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	/**
	 * 发起网络请求，无网络时返回无网提示
	 * 
	 * @param c
	 * @param requestUrl
	 * @param requestWay
	 *            0是post 1是get
	 * @param map
	 * @return
	 */
	public static JSONObject getNetRequest(Context c, String requestUrl,
			int requestWay, HashMap<String, String> map, Boolean sessioncheck) {
		JSONObject resp;
		// When the check reports no network, no HTTP request is attempted at all.
		boolean netisok = Util_NetWork.checkNetwork(c);
		if (!netisok) { // 判断联网失败
			resp = getNetErrorJsonObj();
		} else { // 可以联网
			resp = httpRequest2Json(c, map, requestUrl, requestWay,
					sessioncheck);
			// Makes sure the caller never gets null back from a request that was attempted.
			if (resp == null) {
				resp = getRequestErrorJsonObj();
			}
		}
		return resp;

	}

	private static JSONObject httpRequest2Json(Context context,
			HashMap<String, String> map, String requestUrl, int requestWay,
			Boolean sessioncheck) {
		JSONObject resp = null;
		// NET_POST is 0 and NET_GET is 1. Any other value, for example 2, skips the network and
		// returns the error JSON.
		if (requestWay == ConstantCommon.NET_POST) {
			// Any POST URL containing "getAnnounce" anywhere is sent unchanged, so it must already
			// be absolute. A null requestUrl throws NullPointerException here, and nothing on the
			// way back to getNetRequest's caller catches it.
			if (requestUrl.contains("getAnnounce")) {
				MULog.i("systemnotice", "requestUrl=" + requestUrl);
				// 系统通知使用完整地址，不拼接服务器前缀
				resp = NKJobHttpUtil.getJSONObjectByPost(context, requestUrl,
						map, sessioncheck);
			} else {
				resp = NKJobHttpUtil.getJSONObjectByPost(context,
						ServerPrefix + requestUrl, map, sessioncheck);
			}

		} else if (requestWay == ConstantCommon.NET_GET) {
			// GET URLs are prefixed with no getAnnounce exception. ServerPrefix +
			// "/home/gethomeinfo" becomes the prefix followed directly by that path.
			resp = NKJobHttpUtil.getJSONObjectByGet(context, ServerPrefix
					+ requestUrl,sessioncheck);
		} else {
			resp = NKJobHttpUtil.getRequestErrorJsonObj();
		}
		return resp;
	}
	
	/**
	 * The value is read once, from the nkjob.server system property with a built-in default, when
	 * the class initializes. Because the field is public and not final, assigning it changes the
	 * target of every later request.
	 */
	public static String ServerPrefix = System.getProperty("nkjob.server", "http://career.example/clientapi.php");

}
