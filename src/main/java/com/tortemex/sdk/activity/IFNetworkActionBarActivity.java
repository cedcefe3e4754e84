/*
 * Base ActionBarActivity that subclasses extend to issue GET, paged GET and POST requests through
 * IFNetworkGeneralAction. It passes itself as the IFOnNetworkListener, so replies come back to
 * onSuccessReply or onFailureReply with the same queryCode. Each request helper first shows the
 * shared progress dialog, unless IFsetShowWaitingDialog turned that off. Both reply callbacks
 * cancel the dialog, and failures are also handed to IFNetworkErrorHinter. The dialog is built in
 * onCreate, so request helpers must not run before it, and finish and onDestroy cancel this
 * activity's pending requests on the shared IFNetworkManager client.
 */
package com.tortemex.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.tortemex.sdk.action.IFNetworkErrorHinter;
import com.tortemex.sdk.action.IFNetworkGeneralAction;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.widget.MU_Dialog;
import com.loopj.android.http.RequestParams;

/**
 * 类名：IFNetworkActionBarActivity
 * 功能：框架中ActionBarActivity式的网络请求的基类，通过对这个类的继承简化框架网络请求的使用
 */
public class IFNetworkActionBarActivity extends ActionBarActivity implements IFOnNetworkListener {
    /**
     * Built in onCreate and replaceable with setWaitingDialog. Every show and cancel call
     * dereferences it, so it must not be set to null.
     */
    private ProgressDialog waitingDialog;
    /**
     * Defaults to true. It is read only by the no-argument showWaitingDialog, so
     * showWaitingDialog(boolean) and the reply callbacks ignore it.
     */
    private boolean isShowWaitingDialog = true;
    /**
     * Used as the Context passed to cancelRequests in finish and onDestroy.
     */
    protected Activity instance = this;


    public void setWaitingDialog(ProgressDialog waitingDialog) {
        this.waitingDialog = waitingDialog;
    }

    /**
     * 方法名：IFsetShowWaitingDialog
     * 功能：设置界面是否显示加载框
     *
     * @param isShow//是否显示
     */
    public void IFsetShowWaitingDialog(boolean isShow) {
        this.isShowWaitingDialog = isShow;
    }

    /*
        * 方法名：IFGetNetworkData
        * 功能：框架中GET请求访问网络请求的简化入口
        * 使用方法：继承此类后可以直接调用此方法进行访问请求
        * 注意：queryCode可以对应一个开发中的多个不同的请求逻辑，queryCode是提交的标识和回来的标识相等，
        * 来区分开发中的不同请求。
        *
        * @param:URL:Get请求申请的服务器接口
        * @param:params:设置服务器接口所需要的参数
        * @param:classOfT:用来解析成功回调数据的类
        * @param:queryCode:访问请求的标识，不同的开发中的queryCode应区分开
        *
        * */
    protected void IFGetNetworkData(String URL, RequestParams params, Class<?> classOfT, int queryCode) {
        showWaitingDialog();
        IFNetworkGeneralAction.getData(this, URL, params, classOfT, queryCode);
    }

    /*
    * 方法名：IFGetNetworkDataBySeperator
    * 功能：框架中GET分页请求访问网络请求的简化入口
    * 使用方法：继承此类后可以直接调用此方法进行GET分页访问请求
    * 注意：queryCode可以对应一个开发中的多个不同的请求逻辑，queryCode是提交的标识和回来的标识相等，
    * 来区分开发中的不同请求。
    *
    * @param:URL:GET请求申请的服务器接口
    * @param:params:设置服务器接口所需要的参数
    * @param:classOfT:用来解析成功回调数据的类
    * @param:queryCode:访问请求的标识，不同的开发中的queryCode应区分开
    *
    * */
    protected void IFGetNetworkDataBySeperator(String URL, RequestParams params, Class<?> classOfT, int queryCode) {
        showWaitingDialog();
        IFNetworkGeneralAction.getDataBySeparitor(this, URL, params, classOfT, queryCode);
    }

    /**
     * Same flow as IFGetNetworkData, but no class is given for parsing the reply.
     */
    protected void IFGetNetworkSimpleData(String URL, RequestParams params, int queryCode) {
        showWaitingDialog();
        IFNetworkGeneralAction.getSimpleData(this, URL, params, queryCode);
    }

    protected void IFGetNetworkSimpleDataBySeperator(String URL, RequestParams params, int queryCode) {
        showWaitingDialog();
        IFNetworkGeneralAction.getSimpleDataBySeparitor(this, URL, params, queryCode);
    }

    /*
        * 方法名：IFPostNetworkData
        * 功能：框架中POST请求访问网络请求的简化入口
        * 使用方法：继承此类后可以直接调用此方法进行POST访问请求
        * 注意：queryCode可以对应一个开发中的多个不同的请求逻辑，queryCode是提交的标识和回来的标识相等，
        * 来区分开发中的不同请求。
        *
        * @param:URL:POST请求申请的服务器接口
        * @param:params:设置服务器接口所需要的参数
        * @param:classOfT:用来解析成功回调数据的类
        * @param:queryCode:访问请求的标识，不同的开发中的queryCode应区分开
        *
        * */
    protected void IFPostNetworkData(String URL, RequestParams params, Class<?> classOfT, int queryCode) {
        showWaitingDialog();
        IFNetworkGeneralAction.postData(this, URL, params, classOfT, queryCode);
    }

    /*
       * 方法名：IFPostNetworkSimpleData
       * 功能：框架中POST请求访问网络请求的简化入口
       * 使用方法：继承此类后可以直接调用此方法进行POST访问请求
       * 注意：queryCode可以对应一个开发中的多个不同的请求逻辑，queryCode是提交的标识和回来的标识相等，
       * 来区分开发中的不同请求。
       *
       * @param:URL:POST请求申请的服务器接口
       * @param:params:设置服务器接口所需要的参数
       * @param:queryCode:访问请求的标识，不同的开发中的queryCode应区分开
       *
       * */
    protected void IFPostNetworkSimpleData(String URL, RequestParams params, int queryCode) {
        showWaitingDialog();
        IFNetworkGeneralAction.postSimpleData(this, URL, params, queryCode);
    }

    /*
    这个onCreate方法里我初始化了等待请求返回的小菊花，在IFOnNetworkListener回调的onSuccessReply和onFailureReply方法中将这小菊花取消掉，
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog is created before super.onCreate, so a subclass can request data from its own
        // onCreate right after calling super.
        waitingDialog = MU_Dialog.makeProgressDialog(this);
        super.onCreate(savedInstanceState);
    }


    /*
    这是框架中IFOnNetworkListener回调的onSuccessReply和onFailureReply方法的具体实现内容，如果需要添加自己的处理可以在继承的activity里面去@Override
     */
    public void onSuccessReply(Object o, int queryCode) {
        // A subclass that overrides this without calling super leaves the dialog on screen.
        waitingDialog.cancel();
    }

    public void onFailureReply(String content, int queryCode) {
        waitingDialog.cancel();
        // The failure content is shown to the user with this activity as the context, after the
        // dialog is cancelled.
        IFNetworkErrorHinter.hintError(this, content);
    }


    /**
     * Gives manual control of the dialog and ignores the isShowWaitingDialog setting.
     */
    protected void showWaitingDialog(boolean isShow) {
        if (isShow) {
            waitingDialog.show();
        } else {
            waitingDialog.cancel();
        }
    }

    /**
     * 销毁页面时取消网络请求，并关掉不再有回调来取消的等待框
     */
    @Override
    protected void onDestroy() {
        // Passing true asks the client to interrupt requests that are already running. The same
        // cancel runs in finish, so requests also stop when the activity is destroyed without
        // finish.
        if (instance != null && IFNetworkManager.client != null) {
            IFNetworkManager.client.cancelRequests(instance, true);
        }
        // Dismissing removes the dialog's window before the activity goes away, because cancelled
        // requests never reach the callbacks that would hide it.
        waitingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * finish时取消网络请求
     */
    @Override
    public void finish() {

        if (instance != null && IFNetworkManager.client != null) {
            IFNetworkManager.client.cancelRequests(instance, true);
        }
        super.finish();
    }

    /*
    根据是否设置了显示加载框，对加载框的显示进行处理
     */
    private void showWaitingDialog() {
        // When this is false, requests run with no dialog, and the cancel in the reply callbacks
        // has no visible effect.
        if (isShowWaitingDialog) {
            waitingDialog.show();
        }
    }
}
