/*
 * Runs the app's network calls on an IntentService worker thread, one queued intent at a time, and
 * reports each result by a local broadcast. onHandleIntent picks a handler by the intent's action.
 * Each handler sends one request through NKJobHttpUtil and reads state and msg from the response's
 * "json" object. When state is "1" it also reads fields from that object's "data" block, then
 * broadcasts a matching result action with the values as extras. No fields are shared between
 * calls.
 */
package com.tortemex.nkjob.intentservice;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tortemex.sdk.util.MULog;
import com.tortemex.nkjob.activity.MUSoftApplication;
import com.tortemex.nkjob.connect.NKJobHttpUtil;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.nkjob.model.HomePic;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.tortemex.nkjob.constant.ConstantConnect;
import com.tortemex.nkjob.constant.ConstantCommon;

public class ServiceConnect extends IntentService {
	private static final String TAG = "ServiceConnect";
	/**
	 * IntentService needs this no-argument constructor to create the service; the name passed up
	 * labels its worker thread.
	 */
	public ServiceConnect() {
		super("ServiceConnect");
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		MULog.d(TAG, "ServiceConnect");
		// Actions are compared in turn, and one matching none of the five constants gets no reply
		// broadcast. Each branch runs synchronously, so the next queued intent waits for this
		// network call.
		if (intent.getAction().equals(ConstantConnect.NKJOB_VERSION_TO)) {
			getNewVersion();
		} else if (intent.getAction().equals(ConstantConnect.NKJOB_STATISTICS_TO)) {
			statistics();
		}  else if (intent.getAction().equals(ConstantConnect.NKJOB_LOGOUT_TO)) {
			logout();
		}  else if (intent.getAction().equals(ConstantConnect.NKJOB_LOGIN_TO)) {
			login(intent);
		}  else if (intent.getAction().equals(ConstantConnect.NKJOB_HOMEINFO_TO)) {
			getHomeInfo(intent);
		}
	}

	/**
	 * Sends a GET with no parameters for the home counters and picture list. The defaults (state
	 * "0", the fallback message, empty counters and an empty list) go out if parsing fails before
	 * they are replaced.
	 */
	private void getHomeInfo(Intent intent) {
		String state = "0";
		String msg = "未知错误，请重试~";
		String newUserNum = "";
		String meetNum = "";
		String jobNum = "";
		String internshipNum = "";
		String actNum = "";
		ArrayList<HomePic> piclist=new ArrayList<HomePic>();
		String url = ConstantUrl.HOME_INFO;

		JSONObject json = NKJobHttpUtil.getNetRequest(getApplicationContext(),
				url, ConstantCommon.NET_GET, null, false);
		try {
			// If parsing stops partway, values already read keep their parsed values and the rest
			// keep their defaults. For example, state "1" with no "data" object still broadcasts
			// state "1" with empty counters.
			state = json.getJSONObject("json").getString("state");
			msg = json.getJSONObject("json").getString("msg");
			if (state.equals("1")) {
				JSONObject data = json.getJSONObject("json").getJSONObject("data");
				newUserNum=data.getString("newUserNum");
				meetNum=data.getString("meetNum");
				jobNum=data.getString("jobNum");
				internshipNum=data.getString("internshipNum");
				// The response key read here is "acNum", while the extra sent to receivers is
				// "actNum".
				actNum= data.getString("acNum");
				piclist=HomePic.getHomePicFromJSON(data, "list");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intentResult=new Intent(ConstantConnect.NKJOB_HOMEINFO_RESULT);
		intentResult.putExtra("state", state);
		intentResult.putExtra("msg", msg);
		intentResult.putExtra("newUserNum", newUserNum);
		intentResult.putExtra("meetNum", meetNum);
		intentResult.putExtra("jobNum", jobNum);
		intentResult.putExtra("internshipNum", internshipNum);
		intentResult.putExtra("actNum", actNum);
		intentResult.putExtra("piclist", piclist);
		// LocalBroadcastManager delivers only inside this app's process, and the broadcast is not
		// kept. A receiver must be registered for the result action before the service runs, or it
		// misses the reply.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intentResult);
	}
	
	/**
	 * Posts the "name", "pwd", "type" and "imei" extras and, on state "1", broadcasts the user's
	 * id, type, nickname and picture.
	 */
	private void login(Intent intent) {
		String state = "0";
		String msg = "未知错误，请重试~";
		String userID ="";
		String userType = "";
		String nickName = "";
		String pic = "";
		String url = ConstantUrl.ACCOUNT_LOGIN;
		
		String name=intent.getStringExtra("name");
		String pwd=intent.getStringExtra("pwd");
		String type=intent.getStringExtra("type");
		String imei=intent.getStringExtra("imei");
		HashMap<String, String> params = new HashMap<String, String>();
		// platform is sent as "2" for every login, and the "imei" extra is sent under the
		// userToken key.
		params.put("platform", "2");
		params.put("userName", name);
		params.put("password", pwd);
		params.put("userType", type);
		params.put("userToken", imei);
		JSONObject json = NKJobHttpUtil.getNetRequest(getApplicationContext(),
				url, ConstantCommon.NET_POST, params, false);
		try {
			state = json.getJSONObject("json").getString("state");
			msg = json.getJSONObject("json").getString("msg");
			// On any state other than "1" the four user fields go out as empty strings, next to
			// the server's msg.
			if (state.equals("1")) {
				JSONObject data = json.getJSONObject("json").getJSONObject("data");
				userID = data.getString("userID");
				userType = data.getString("userType");
				nickName = data.getString("nickName");
				pic = data.getString("pic");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intentResult=new Intent(ConstantConnect.NKJOB_LOGIN_RESULT);
		intentResult.putExtra("state", state);
		intentResult.putExtra("msg", msg);
		intentResult.putExtra("userID", userID);
		intentResult.putExtra("userType", userType);
		intentResult.putExtra("nickName", nickName);
		intentResult.putExtra("pic", pic);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intentResult);
	}

	/**
	 * Follows the same pattern with no parameters and no data block, so only state and msg reach
	 * the receiver.
	 */
	private void logout() {
		String state = "0";
		String msg = "未知错误，请重试~";
		String url = ConstantUrl.ACCOUNT_LOGOUT;
		JSONObject json = NKJobHttpUtil.getNetRequest(getApplicationContext(),
				url, ConstantCommon.NET_GET, null, false);
		try {
			state = json.getJSONObject("json").getString("state");
			msg = json.getJSONObject("json").getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent=new Intent(ConstantConnect.NKJOB_LOGOUT_RESULT);
		intent.putExtra("state", state);
		intent.putExtra("msg", msg);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	/**
	 * Forwards only state and msg; a reply is broadcast even when parsing fails, with state "0".
	 */
	private void statistics() {
		String state = "0";
		String msg = "未知错误，请重试~";
		String url = ConstantUrl.STATISTICS;
		JSONObject json = NKJobHttpUtil.getNetRequest(getApplicationContext(),
				url, ConstantCommon.NET_GET, null, false);
		try {
			state = json.getJSONObject("json").getString("state");
			msg = json.getJSONObject("json").getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent=new Intent(ConstantConnect.NKJOB_STATISTICS_RESULT);
		intent.putExtra("state", state);
		intent.putExtra("msg", msg);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * 获取最新版本
	 */
	private void getNewVersion() {
		MULog.i(TAG, "getNewVersion");
		MUSoftApplication app = (MUSoftApplication) getApplication();
		String versionnum = app.getAppVersion();
		// The app version is appended directly to the VERSION constant with no separator added
		// here.
		String url = ConstantUrl.VERSION + versionnum;
		
		String state = "0";
		String msg = "未知错误，请重试~";
		// Unlike the other handlers, these start as null, so a state other than "1" broadcasts
		// null extras rather than empty strings.
		String upgradeType = null;
		String versionName = null;
		String apkSize = null;
		String upgradeURI = null;
		String upgradeDesc = null;
		
		JSONObject json = NKJobHttpUtil.getNetRequest(getApplicationContext(),
				url, ConstantCommon.NET_GET, null, false);
		try {
			// This response uses the keys "State" and "Msg", with capitals, unlike the lowercase
			// keys read by the other handlers.
			state = json.getJSONObject("json").getString("State");
			msg = json.getJSONObject("json").getString("Msg");
			if (state.equals("1")) {
				JSONObject data = json.getJSONObject("json").getJSONObject(
						"data");
				// A missing or JSON-null upgradeType becomes "0", and each other missing field
				// becomes "". A fully parsed success therefore never sends null for these five
				// extras.
				if (data.isNull("upgradeType")) {
					upgradeType = "0";
				} else {
					upgradeType = data.getString("upgradeType");
				}
				if (data.isNull("versionName")) {
					versionName = "";
				} else {
					versionName = data.getString("versionName");
				}
				if (data.isNull("apkSize")) {
					apkSize = "";
				} else {
					apkSize = data.getString("apkSize");
				}
				if (data.isNull("upgradeURI")) {
					upgradeURI = "";
				} else {
					upgradeURI = data.getString("upgradeURI");
				}
				if (data.isNull("upgradeDesc")) {
					upgradeDesc = "";
				} else {
					upgradeDesc = data.getString("upgradeDesc");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent=new Intent(ConstantConnect.NKJOB_VERSION_RESULT);
		intent.putExtra("state", state);
		intent.putExtra("msg", msg);
		intent.putExtra("upgradeType", upgradeType);
		intent.putExtra("versionName", versionName);
		intent.putExtra("apkSize", apkSize);
		intent.putExtra("upgradeURI", upgradeURI);
		intent.putExtra("upgradeDesc", upgradeDesc);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
