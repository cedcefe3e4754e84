/*
 * Receives either a parsed item list or a failure string, each with its request code.
 */
package com.tortemex.sdk.callback;

import com.tortemex.sdk.model.IFListItem;

import java.util.List;

public interface IFListCallBack {
	public void onSuccessReply(List<? extends IFListItem> listItems, int req_code);
	
	public void onFailureReply(String str, int req_code);
}
