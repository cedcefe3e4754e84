/*
 * Receives an untyped success result or a failure string, with its request code.
 */
package com.tortemex.sdk.callback;

public interface IFOnNetworkListener {
	public void onSuccessReply(final Object t, int req_code);
	
	public void onFailureReply(String str, int req_code);
}
