/*
 * Login screen for either a student account (userType "0") or an enterprise account, chosen by the
 * caller through the userType extra. The login button checks both fields and then sends the
 * credentials along two paths. One is a POST through IFNetworkActivity whose reply comes back in
 * onSuccessReply; the other is ActionConnect.login, whose reply comes back as a local broadcast to
 * LoginRece. Both paths store the trimmed credentials and account type in preferences and the
 * profile in MUSoftApplication. Only onSuccessReply also returns the type to the caller and closes
 * the screen.
 */
package com.tortemex.nkjob.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.tortemex.mu.widget.MU_Title_Style1;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.action.ActionConnect;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.nkjob.constant.ConstantConnect;
import com.tortemex.nkjob.model.Login;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.activity.IFNetworkActivity;
import com.tortemex.sdk.widget.MU_Toast;
import com.loopj.android.http.RequestParams;

public class ActLogin extends IFNetworkActivity {

	private MU_Title_Style1 title;
	private EditText name, pwd;
	private String userType;
	MUSoftApplication app;
	private LoginRece loginRece =new LoginRece();
	/**
	 * Query code that routes the POST reply to its branch in onSuccessReply.
	 */
	private static final int NET_LOGIN=1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);

		// Must be present, since every label choice below compares it with "0".
		userType = getIntent().getStringExtra("userType");

		title = (MU_Title_Style1) findViewById(R.id.act_login_title);
		title.init(userType.equals("0") ? "学生账号登录" : "企业账号登录",
				R.drawable.style_btn_title_back, -1, true, false, true);
		title.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		name = (EditText) findViewById(R.id.act_login_et_username);
		pwd = (EditText) findViewById(R.id.act_login_et_password);

		name.setHint(userType.equals("0") ? "请输入学号" : "请输入企业账号");
		app = (MUSoftApplication)getApplication();
	}

	/**
	 * Click handler dispatched by view id; only the login button does anything.
	 */
	public void OCL(View v) {
		switch (v.getId()) {
		case R.id.act_login_btn_login:
			// Both fields are trimmed, so input of only spaces counts as empty.
			String NAME = name.getText().toString().trim();
			String PWD = pwd.getText().toString().trim();
			// The name is checked before the password and the first empty field gets focus, so
			// each tap shows only one hint.
			if (NAME.equals("")) {
				new MU_Toast(ActLogin.this).showBottomShortToast(userType
						.equals("0") ? "请输入学号~" : "请输入企业账号~");
				name.setFocusable(true);
				name.requestFocus();
			} else if (PWD.equals("")) {
				new MU_Toast(ActLogin.this).showBottomShortToast("请输入密码~");
				pwd.setFocusable(true);
				pwd.requestFocus();
			} else {
				
				RequestParams params=new RequestParams();
				params.put("platform", "2");
				params.put("userName", NAME);
				params.put("password", PWD);
				params.put("userType", userType);
				// The application's IMEI is sent as userToken.
				params.put("userToken", app.getIMEI());
				IFPostNetworkData(ConstantUrl.ACCOUNT_LOGIN, params, Login.class,NET_LOGIN);
				
				// Second login request, whose result reaches LoginRece only while this screen is
				// started.
				new ActionConnect(ActLogin.this).login(NAME, PWD, userType,
						app.getIMEI());// 学号/用户名 密码 0学生1企业2推介 设备号

			}
			break;
		default:
			break;

		}
	}
	
	@Override
	public void onSuccessReply(Object object, int queryCode) {
		super.onSuccessReply(object, queryCode);
		switch (queryCode) {
		case NET_LOGIN:
				 // The reply is cast to Login. Its userType must be a decimal string such as "1",
				 // or Integer.valueOf below throws NumberFormatException.
				 Login data=(Login)object;

				ActionCommon.writePreference(ActLogin.this, "USERNAME", name
						.getText().toString().trim());
				ActionCommon.writePreference(ActLogin.this, "USERPWD", pwd
						.getText().toString().trim());
				ActionCommon.writePreference(ActLogin.this, "USERTYPE", data.data.userType);
				app.setUserStatus(Integer.valueOf(data.data.userType));
				app.setUserPic(data.data.pic);
				app.setCodeUser(data.data.userID);
				app.setName(data.data.nickName);
				app.setUserName(name
						.getText().toString().trim());
				app.setKey(pwd
						.getText().toString().trim());

				// Passes the account type back to the starting activity with RESULT_OK, and finish
				// then delivers that result.
				Intent it = new Intent(ActLogin.this, FragmentLogin.class);
				it.putExtra("type", data.data.userType);
				setResult(RESULT_OK, it);
				finish();
				break;

		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		// Registered before super.onStart and removed in onStop, so broadcasts sent while the
		// screen is stopped are not received.
		LocalBroadcastManager.getInstance(this).registerReceiver(loginRece,
				new IntentFilter(ConstantConnect.NKJOB_LOGIN_RESULT));
		super.onStart();
	}

	@Override
	protected void onStop() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginRece);
		super.onStop();
	}
	
	private class LoginRece extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String state=intent.getStringExtra("state");// 0失败 1成功
			String msg=intent.getStringExtra("msg");
			// On state "1" the profile from the extras is saved the same way as in onSuccessReply,
			// but no result is set and the screen stays open; any other state shows msg.
			if (state.equals("1")) {
				
				String userID=intent.getStringExtra("userID");
				String userType=intent.getStringExtra("userType");
				String nickName=intent.getStringExtra("nickName");
				String pic=intent.getStringExtra("pic");

				ActionCommon.writePreference(ActLogin.this, "USERNAME", name
						.getText().toString().trim());
				ActionCommon.writePreference(ActLogin.this, "USERPWD", pwd
						.getText().toString().trim());
				ActionCommon.writePreference(ActLogin.this, "USERTYPE", userType);
				app.setUserStatus(Integer.valueOf(userType));
				app.setUserPic(pic);
				app.setCodeUser(userID);
				app.setName(nickName);
				app.setUserName(name
						.getText().toString().trim());
				app.setKey(pwd
						.getText().toString().trim());

				
			} else {
				new MU_Toast(ActLogin.this).showBottomShortToast(msg);
			}
		}
	}
}
