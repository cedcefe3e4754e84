/*
 * Turns a network error message into a long toast at the bottom of the screen. Known substrings
 * are matched against string resources, and the raw message is shown when nothing matches.
 */
package com.tortemex.sdk.action;

import android.content.Context;

import com.tortemex.sdk.R;
import com.tortemex.sdk.widget.MU_Toast;

/**
 * 网络错误信息提示
 */
public class IFNetworkErrorHinter {
	public static void hintError(Context context, String message){
		// A null message or any message containing "timed out" gets the timeout hint. The other
		// cases are tested in order and the first match wins, e.g. a refused-connection message
		// that also says "Not Found" shows the refused hint.
		if(message != null && !message.contains("timed out")){
			if(message.contains("Connection to") && message.contains("refused")){
				new MU_Toast(context).showBottomLongToast(context.getResources().getString(R.string.net_error_refused));
			}else if(message.contains("Unable to resolve host")){
				new MU_Toast(context).showBottomLongToast(context.getResources().getString(R.string.net_error_dns));		
			}else if(message.contains("Not Found")){
				new MU_Toast(context).showBottomLongToast(context.getResources().getString(R.string.net_error_notfound));
			}else if(message.contains("Value [] of type org.json.JSONArray")){
				new MU_Toast(context).showBottomLongToast(context.getResources().getString(R.string.net_error_notanymore));
			}else if(message.contains("Value <br") ){
				new MU_Toast(context).showBottomLongToast(context.getResources().getString(R.string.net_error_internal));
			}else {
				// An unmatched message is shown to the user verbatim.
				new MU_Toast(context).showBottomLongToast(message);
			}
		}else {
			new MU_Toast(context).showBottomLongToast(context.getResources().getString(R.string.net_error_timeout));
		}
	}
}
