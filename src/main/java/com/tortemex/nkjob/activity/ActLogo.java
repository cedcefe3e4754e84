/*
 * Splash screen that may start the push service and then tries to sign in again with the
 * credentials saved by an earlier login. With a saved user name it sends the login through both
 * IFPostNetworkData and ActionConnect. A success reply stores the profile and opens ActHome, and a
 * failure reply opens ActHome anyway. With no saved name it waits three seconds on a background
 * thread and then opens ActHome. LoginRece only updates the stored data and the application on a
 * broadcast success and never navigates.
 */
package com.tortemex.nkjob.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tortemex.nkjob.R;
import com.tortemex.nkjob.action.ActionConnect;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.nkjob.constant.ConstantConnect;
import com.tortemex.nkjob.model.Login;
import com.tortemex.nkjob.notification.ServiceManager;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.activity.IFNetworkActivity;
import com.tortemex.sdk.widget.MU_Toast;
import com.loopj.android.http.RequestParams;

public class ActLogo extends IFNetworkActivity {

	private MUSoftApplication app;
	private String userName, userPw,userType;
	private LoginRece loginRece=new LoginRece();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_logo);

		// Push is on unless PUSH_SWITCH holds a value other than "1"; a missing value counts as
		// on.
		if (ActionCommon.readPreference(this, "PUSH_SWITCH", "1").equals("1")) {
			ServiceManager serviceManager = new ServiceManager(
					getApplicationContext());
			serviceManager.setNotificationIcon(R.drawable.ic_launcher);
			serviceManager.startService();// 推送服务
		}

		app = (MUSoftApplication) getApplication();
		// All three values default to the empty string, and an empty user name means no earlier
		// login was saved.
		userName = ActionCommon.readPreference(this, "USERNAME", "");
		userPw = ActionCommon.readPreference(this, "USERPWD", "");
		userType = ActionCommon.readPreference(this, "USERTYPE", "");// 0学生1企业2推介
		if (!userName.equals("")) {
			
			RequestParams params=new RequestParams();
			params.put("platform", "2");
			params.put("userName", userName);
			params.put("password", userPw);
			params.put("userType", userType);
			params.put("userToken", app.getIMEI());
			// Query code 0 routes this reply to the case 0 branch of onSuccessReply.
			IFPostNetworkData(ConstantUrl.ACCOUNT_LOGIN, params, Login.class,0);
			
			
			new ActionConnect(this).login(userName, userPw, userType,
					app.getIMEI());// 学号/用户名 密码 0学生1企业2推介 设备号
		} else {
			
			// Sleeps off the UI thread so the splash layout stays visible for about three seconds
			// before ActHome opens; an interrupt skips the jump.
			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(3000L); 
						jumpToNextActivity(ActHome.class);// 跳转到首页  
					} catch (InterruptedException e) { 
						e.printStackTrace();
					}
				}
			});
			th.start();
		}
	}

	/**
	 * Finishing after starting the next screen removes the splash from the back stack.
	 */
	private void jumpToNextActivity(Class<?> cls) {// 界面跳转
		Intent i = new Intent(this, cls);
		startActivity(i);
		finish();
	}
	
	@Override
	public void onSuccessReply(Object object, int queryCode) {
		super.onSuccessReply(object, queryCode);
		switch (queryCode) {
		case 0:
				 // Saves the credentials that were sent along with the type the server returned,
				 // which can differ from the stored one, fills the application's profile and moves
				 // on.
				 Login data=(Login)object;
				
				ActionCommon.writePreference(ActLogo.this, "USERNAME", userName);
				ActionCommon.writePreference(ActLogo.this, "USERPWD", userPw);
				ActionCommon.writePreference(ActLogo.this, "USERTYPE", data.data.userType);
				app.setUserStatus(Integer.valueOf(data.data.userType));
				app.setUserPic(data.data.pic);
				app.setCodeUser(data.data.userID);
				app.setName(data.data.nickName);
				app.setUserName(userName);
				app.setKey(userPw);
				jumpToNextActivity(ActHome.class);// 跳转到首页

				break;

		default:
			break;
		}
	}
	
	@Override
	public void onFailureReply(String string, int queryCode) {
		// Any failure, whatever its query code, still leads to ActHome, so the app opens without a
		// login.
		super.onFailureReply(string, queryCode);
		jumpToNextActivity(ActHome.class);// 跳转到首页
	}
	
	@Override
	protected void onStart() {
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
			// Stores the same data as onSuccessReply but takes it from the broadcast's extras and
			// does not navigate; a failure only shows msg.
			if (state.equals("1")) {
				
				String userID=intent.getStringExtra("userID");
				String userType=intent.getStringExtra("userType");
				String nickName=intent.getStringExtra("nickName");
				String pic=intent.getStringExtra("pic");

				ActionCommon.writePreference(ActLogo.this, "USERNAME", userName);
				ActionCommon.writePreference(ActLogo.this, "USERPWD", userPw);
				ActionCommon.writePreference(ActLogo.this, "USERTYPE", userType);
				app.setUserStatus(Integer.valueOf(userType));
				app.setUserPic(pic);
				app.setCodeUser(userID);
				app.setName(nickName);
				app.setUserName(userName);
				app.setKey(userPw);

				
			} else {
				new MU_Toast(ActLogo.this).showBottomShortToast(msg);
			}
		}
	}
}
