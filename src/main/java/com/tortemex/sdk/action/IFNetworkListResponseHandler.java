/*
 * Parses a response body holding a "json" object, maps it with Gson onto a list-model type and
 * reports to an IFListCallBack. A state of "0" counts as failure and its msg goes to
 * onFailureReply; any other state sends the model's list items to onSuccessReply. When a failure
 * msg contains "请登录" and a login class is set, an Activity or support Fragment callback is sent to
 * that login screen. Every callback call carries the queryCode given at construction, so one
 * listener can tell its requests apart.
 */
package com.tortemex.sdk.action;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.Gson;
import com.tortemex.sdk.callback.IFListCallBack;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.model.IFListData;
import com.tortemex.sdk.util.MULog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表形式的JSON数据的解析Handler
 * 该类型需要继承IFListData,
 * 且该类型的变量state和msg分别存储了JSON中的"state"和"msg"字段
 * 这也同时用于IFNetworkResponseHandler做为返回码检测的字段
 */

public class IFNetworkListResponseHandler<T extends IFListData> extends AsyncHttpResponseHandler {

	private IFListCallBack callBack;
	private Class<T> classOfT;
	private int queryCode;
	private String URL;
	
	public IFNetworkListResponseHandler(IFListCallBack callBack, String URL, Class<T> classOfT, int queryCode) {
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
			T jsonModel = gson.fromJson(object.getJSONObject("json").toString(), classOfT);
			Class<?> c = jsonModel.getClass();
			// getField finds only public fields, so T must declare public String fields state and
			// msg. A missing field, or a null state, throws and is reported as "未知错误".
			Field fstate = c.getField("state");
			
			if(((String)fstate.get(jsonModel)).equals("0")){
				Field fmsg = c.getField("msg");
				String msg = (String)fmsg.get(jsonModel);
				// The failure callback fires before any redirect, so the listener sees msg even
				// when its screen is then finished.
				callBack.onFailureReply(msg, queryCode);
				if(msg != null && msg.contains("请登录") && IFNetworkManager.loginClass != null){
                    if (callBack instanceof Activity) {
                        MULog.d(MULog.makeLogTag(this.getClass()), "In---Activity---SessionTimeout, relogin");
                        Activity act = (Activity)callBack;
                        Intent intent = new Intent();
                        intent.setClass(act, IFNetworkManager.loginClass);
                        // CLEAR_TOP brings an existing login activity forward and closes the
                        // activities above it in the task. The current activity is finished as
                        // well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                        act.startActivity(intent);
                        act.finish();
                    }
                    if (callBack instanceof Fragment) {
                        MULog.d(MULog.makeLogTag(this.getClass()), "In---Fragment---SessionTimeout, relogin");
                        Fragment fragment = (Fragment)callBack;
                        Intent intent = new Intent();
                        intent.setClass(fragment.getActivity(), IFNetworkManager.loginClass);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        fragment.startActivity(intent);
                        fragment.getActivity().finish();
                    }
				}
			}else{
			    callBack.onSuccessReply(jsonModel.getListItem(), queryCode);
			    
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
		// The throwable's message, which may be null, is passed on unchanged as the failure text.
		error.printStackTrace();
		callBack.onFailureReply(error.getMessage(), queryCode);
	}
}
