/*
 * Fragment base class for GET requests through IFNetworkGeneralAction. It passes itself as the
 * listener, so replies return to onSuccessReply or onFailureReply. The progress dialog is built in
 * onCreateView from the host activity, so requests must come after that. Every request shows the
 * dialog with no opt-out, and both callbacks cancel it.
 */
package com.tortemex.sdk.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.sdk.action.IFNetworkErrorHinter;
import com.tortemex.sdk.action.IFNetworkGeneralAction;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.tortemex.sdk.widget.MU_Dialog;
import com.loopj.android.http.RequestParams;

/*
 * 类名：IFNetworkFragment
 * 功能：框架中Fragment式的网络请求的基类，通过对这个类的继承简化框架网络请求的使用
 */
public class IFNetworkFragment extends Fragment implements IFOnNetworkListener {

    private ProgressDialog waitingDialog;




    protected void getNetworkData(String URL, RequestParams params, Class<?> classOfT, int queryCode) {
        waitingDialog.show();
        IFNetworkGeneralAction.getData(this, URL, params, classOfT, queryCode);
    }

    protected void getNetworkSimpleData(String URL, RequestParams params, int queryCode) {
        waitingDialog.show();
        IFNetworkGeneralAction.getSimpleData(this, URL, params, queryCode);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() is available here because the fragment is attached by the time
        // onCreateView runs. A subclass that overrides onCreateView without calling super leaves
        // the dialog null.
        waitingDialog = MU_Dialog.makeProgressDialog(getActivity());
        
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    public void onSuccessReply(Object o, int queryCode) {
        waitingDialog.cancel();
    }

    public void onFailureReply(String content, int queryCode) {
        waitingDialog.cancel();

        IFNetworkErrorHinter.hintError(getActivity(), content);
    }

    protected void showWaitingDialog(boolean isShow) {
        if (isShow) {
            waitingDialog.show();
        } else {
            waitingDialog.cancel();
        }
    }
}
