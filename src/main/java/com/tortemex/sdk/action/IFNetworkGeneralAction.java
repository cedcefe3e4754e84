/*
 * Static entry points that start GET or POST requests through IFNetworkManager. Each response goes
 * to a handler that parses it with Gson into the caller's type and reports back through the
 * callback with the given queryCode. Single-object calls use IFNetworkResponseHandler, list calls
 * use IFNetworkListResponseHandler, and the simple variants fix the type to SimpleModel. The
 * BySeparitor variants fold the parameters into the URL path instead of sending them as
 * parameters.
 */
package com.tortemex.sdk.action;

import com.tortemex.sdk.callback.IFListCallBack;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.model.IFListData;
import com.tortemex.sdk.model.SimpleModel;
import com.loopj.android.http.RequestParams;

public class IFNetworkGeneralAction {
	
	/**
	 * @param <T>
	 * @param callBack
	 * @param URL
	 * @param params
	 * @param classOfT
	 * @param queryCode
	 * 根据给定的类型返回JSON对象的实体类,
	 * 该类型T需要包含变量state和msg以检测状态码  
	 */
	public static <T> void getData(IFOnNetworkListener callBack, String URL, RequestParams params, Class<T> classOfT, int queryCode) {
		
		IFNetworkManager.get(URL, params, 
				new IFNetworkResponseHandler<T>(callBack, URL, classOfT, queryCode), false );
	}
	
	public static <T> void getDataBySeparitor(IFOnNetworkListener callBack, String URL, RequestParams params, Class<T> classOfT, int queryCode) {
		// Turns the encoded parameter string into path segments, e.g. "a=1&b=2" becomes "a/1/b/2".
		// The result is appended straight to URL with no separator, so URL must supply its own
		// trailing '/' and params must not be null.
		String body = params.toString().replace('=', '/').replace('&', '/');
		System.out.println(URL+body);
		// Null params are passed on because all values now sit in the URL.
		getData(callBack, URL+body, null, classOfT, queryCode);
	}
	
	/**
	 * @param <T>
	 * @param callBack
	 * @param URL
	 * @param params
	 * @param classOfT
	 * @param queryCode
	 * 根据给定的类型返回JSON数据列表的实体类, 该类型T需要继承自IFListData类
	 * 且T类需要包含变量state和msg以检测状态码  
	 */
	public static <T extends IFListData> void getListData(IFListCallBack callBack, String URL, RequestParams params,
			Class<T> classOfT, int queryCode) {
		IFNetworkManager.get(URL, params, 
				new IFNetworkListResponseHandler<T>(callBack, URL, classOfT, queryCode), false);
	}
	
	public static <T extends IFListData> void getListDataBySeparitor(IFListCallBack callBack, String URL,
			RequestParams params, Class<T> classOfT, int queryCode) {
		String body = params.toString().replace('=', '/').replace('&', '/');
		System.out.println(URL+body);
		getListData(callBack, URL+body, null, classOfT, queryCode);
	}
	/**
	 * 获取仅包含最简单的状态码与提示信息的JSON
	 */
	public static <T> void getSimpleData(IFOnNetworkListener callBack, String URL, RequestParams params, int queryCode) {
		getData(callBack, URL, params, SimpleModel.class, queryCode);
	}
	
	public static <T> void getSimpleDataBySeparitor(IFOnNetworkListener callBack, String URL, RequestParams params, int queryCode) {
		String body = params.toString().replace('=', '/').replace('&', '/');
		System.out.println(URL+body);
		getSimpleData(callBack, URL+body, null, queryCode);
	}
	
	public static <T> void postData(IFOnNetworkListener callBack, String URL, RequestParams params, 
			Class<T> classOfT, int queryCode) {
		// POST calls build the same handlers as the GET calls, so parsing and callbacks behave
		// identically.
		IFNetworkManager.post(URL, params, 
				new IFNetworkResponseHandler<T>(callBack, URL, classOfT, queryCode), false );
	}
	
	public static <T extends IFListData> void postListData(IFListCallBack callBack, String URL, RequestParams params,
			Class<T> classOfT, int queryCode) {
		IFNetworkManager.post(URL, params, 
				new IFNetworkListResponseHandler<T>(callBack, URL, classOfT, queryCode), false);
	}
	
	public static void postSimpleData(IFOnNetworkListener callBack, String URL, RequestParams params, int queryCode) {
		postData(callBack, URL, params, SimpleModel.class, queryCode);
	}
	
}
