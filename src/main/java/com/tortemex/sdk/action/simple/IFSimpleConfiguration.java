/*
 * A plain holder of public fields that IFSimpleAction.init reads to build a request: the reply
 * callback, the URL, the query parameters and the queryCode.
 */
package com.tortemex.sdk.action.simple;

import android.app.ProgressDialog;

import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.loopj.android.http.RequestParams;

/*
 * 类名：IFSimpleConfiguration
 * 功能：简单统一http请求的配置项，设置进入的URI,参数等
 */
public class IFSimpleConfiguration {

    public ProgressDialog waitingDialog;
    public IFOnNetworkListener callBack;
    public String URL;
    public int queryCode;
    public RequestParams params;

}
