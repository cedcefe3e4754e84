/*
 * Signals, without any data, whether a list load succeeded or failed.
 */
package com.tortemex.sdk.callback;

public interface IFOnListNetworkListener {
	public void onDataLoadSuccess();
	public void onDataLoadFailure();
}
