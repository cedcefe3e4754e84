/*
 * Gives a plain Activity the same request and dialog flow as IFNetworkActionBarActivity. Each
 * helper shows the progress dialog if enabled, then passes this activity as the
 * IFOnNetworkListener to IFNetworkGeneralAction. The reply callbacks cancel the dialog, and
 * failures are shown through IFNetworkErrorHinter. At teardown, finish and onDestroy call
 * cancelRequests directly on IFNetworkManager.client.
 */
package com.tortemex.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.tortemex.sdk.action.IFNetworkErrorHinter;
import com.tortemex.sdk.action.IFNetworkGeneralAction;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.widget.MU_Dialog;
import com.loopj.android.http.RequestParams;

/*
 * 类名：IFNetworkActivity
 * 功能：框架中原生Activity式的网络请求的基类，通过对这个类的继承简化框架网络请求的使用
 * 内容同IFNetworkActionBarActivity类作用，不做详细注释，请参照IFNetworkActionBarActivity类作用
 */
public class IFNetworkActivity extends Activity implements IFOnNetworkListener {
    private ProgressDialog waitingDialog;
    protected Activity instance = this;
    private boolean isShowWaitingDialog = true;


    public void setWaitingDialog(ProgressDialog waitingDialog) {
        this.waitingDialog = waitingDialog;
    }

    protected void IFGetNetworkData(String URL, RequestParams params, Class<?> classOfT, int queryCode) {
        showWaitingDialog();
        IFNetworkGeneralAction.getData(this, URL, params, classOfT, queryCode);
    }

    /**
     * A paged GET goes through getDataBySeparitor, and its reply still arrives at onSuccessReply
     * with the given queryCode.
     */
    protected void IFGetNetworkDataBySeperator(String URL, RequestParams params, Class<?> classOfT, int queryCode) {
        showWaitingDialog();
        IFNetworkGeneralAction.getDataBySeparitor(this, URL, params, classOfT, queryCode);
    }

    protected void IFGetNetworkSimpleData(String URL, RequestParams params, int queryCode) {
        showWaitingDialog();

        IFNetworkGeneralAction.getSimpleData(this, URL, params, queryCode);
    }

    protected void IFGetNetworkSimpleDataBySeperator(String URL, RequestParams params, int queryCode) {
        showWaitingDialog();

        IFNetworkGeneralAction.getSimpleDataBySeparitor(this, URL, params, queryCode);
    }

    protected void IFPostNetworkData(String URL, RequestParams params, Class<?> classOfT, int queryCode) {
        showWaitingDialog();

        IFNetworkGeneralAction.postData(this, URL, params, classOfT, queryCode);
    }

    protected void IFPostNetworkSimpleData(String URL, RequestParams params, int queryCode) {
        showWaitingDialog();

        IFNetworkGeneralAction.postSimpleData(this, URL, params, queryCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so helpers called from a subclass onCreate find the dialog
        // already set.
        waitingDialog = MU_Dialog.makeProgressDialog(this);
        super.onCreate(savedInstanceState);
    }

    public void onSuccessReply(Object o, int queryCode) {
        waitingDialog.cancel();
    }

    /**
     * Cancels the dialog first, then hands the failure content to IFNetworkErrorHinter with this
     * activity as its context.
     */
    public void onFailureReply(String content, int queryCode) {
        waitingDialog.cancel();

        IFNetworkErrorHinter.hintError(this, content);
    }

    protected void showWaitingDialog(boolean isShow) {
        if (isShow) {
            waitingDialog.show();
        } else {
            waitingDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // There is no null check here, so IFNetworkManager.client must already exist by the time
        // the activity is destroyed.
        IFNetworkManager.client.cancelRequests(instance, true);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The same precondition on IFNetworkManager.client applies whenever finish is called.
        IFNetworkManager.client.cancelRequests(instance, true);
        super.finish();
    }

    /**
     * Only this method reads isShowWaitingDialog; showWaitingDialog(boolean) and the reply
     * callbacks do not.
     */
    private void showWaitingDialog() {
        if (isShowWaitingDialog) {
            waitingDialog.show();
        }
    }

    public void IFsetShowWaitingDialog(boolean isShowWaitingDialog) {
        this.isShowWaitingDialog = isShowWaitingDialog;
    }
}
