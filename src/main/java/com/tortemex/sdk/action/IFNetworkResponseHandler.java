/*
 * Follows the same flow as the list handler, but for a single object. The response's "json" object
 * is mapped with Gson onto classOfT, and its public state field picks the callback: onFailureReply
 * with msg when state is "0", otherwise onSuccessReply with the whole model. A failure msg
 * containing "请登录" with a configured login class redirects an Activity or Fragment callback to the
 * login screen.
 */
package com.tortemex.sdk.action;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.Gson;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.util.MULog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类型需要包含变量state和msg以检测状态码  
 */
public class IFNetworkResponseHandler<T> extends AsyncHttpResponseHandler {

	private IFOnNetworkListener callBack;
	private Class<T> classOfT;
	private int queryCode;
	private String URL;
	
	public IFNetworkResponseHandler(IFOnNetworkListener callBack, String URL, Class<T> classOfT, int queryCode) {
		this.URL = URL;
		this.callBack = callBack;
		this.classOfT = classOfT;
		this.queryCode = queryCode;				
	}

	@Override
	public void onSuccess(String responce) {
		JSONObject object;
		try {
			object = new JSONObject(responce);
			Log.d(URL, object.toString(4));
			
			Gson gson = new Gson();
			// Only the "json" child is mapped; a body without it throws JSONException and yields
			// "暂无数据".
			T jsonModel = gson.fromJson(object.getJSONObject("json").toString(), classOfT); 
			Class< ? > c =jsonModel.getClass();
			// Reflection needs state and msg to be public fields of T. Otherwise
			// NoSuchFieldException ends in "未知错误".
			Field fstate = c.getField("state");
			// A null state throws here and is reported as "未知错误".
			if(((String)fstate.get(jsonModel)).equals("0")){
				Field fmsg = c.getField("msg");
				String msg = (String)fmsg.get(jsonModel);
				callBack.onFailureReply(msg, queryCode);
				// The redirect happens only when the server msg contains "请登录" and a login class
				// has been set. A callback that is neither an Activity nor a Fragment just gets
				// the failure reply.
				if(msg != null && msg.contains("请登录") && IFNetworkManager.loginClass != null){
                    if (callBack instanceof Activity) {
                        MULog.d(MULog.makeLogTag(this.getClass()), "In---Activity---SessionTimeout, relogin");
                        Activity act = (Activity)callBack;
                        Intent intent = new Intent();
                        intent.setClass(act, IFNetworkManager.loginClass);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                        act.startActivity(intent);
                        act.finish();
                    }
                    if (callBack instanceof Fragment) {
                        MULog.d(MULog.makeLogTag(this.getClass()), "In---Fragment---SessionTimeout, relogin");
                        Fragment fragment = (Fragment)callBack;
                        Intent intent = new Intent();
                        intent.setClass(fragment.getActivity(), IFNetworkManager.loginClass);
                        // The fragment starts the login screen and finishes its host activity, so
                        // it must still be attached for getActivity() to return non-null.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        fragment.startActivity(intent);
                        fragment.getActivity().finish();
                    }
				}
			}else{
			    // Any state other than "0", e.g. "1" or "2", counts as success.
			    callBack.onSuccessReply(jsonModel, queryCode);
			}
		} catch (JSONException e ) {
			Log.w(URL, "不合法的JSON数据");
			Log.w(URL, responce);
			e.printStackTrace();
			callBack.onFailureReply("暂无数据", queryCode);
		}catch(Exception e){
			Log.w(URL, responce);
			e.printStackTrace();
			callBack.onFailureReply("未知错误", queryCode);
		}
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		error.printStackTrace();
		// The throwable's message, which may be null, becomes the failure text.
		callBack.onFailureReply(error.getMessage(), queryCode);
	}
}
