/*
 * Settings screen with a push-notification switch stored in preferences, plus rows that open the
 * about page, request a version check, or open the feedback page. The version check is
 * asynchronous. Tapping the update row shows a progress dialog, raises isSetting and asks
 * ActionConnect to load the version. The answer comes back as a local broadcast that
 * VersionReceiver handles: it closes the dialog and, only when isSetting is set, shows an upgrade
 * dialog or a toast. The receiver is registered in onStart and removed in onStop, so results are
 * handled only while the screen is started.
 */
package com.tortemex.nkjob.activity.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableRow;

import com.tortemex.sdk.util.MULog;
import com.tortemex.mu.widget.MU_Dialog;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.action.ActionConnect;
import com.tortemex.nkjob.notification.ServiceManager;
import com.tortemex.nkjob.constant.ConstantConnect;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.activity.IFNetworkActivity;
import com.tortemex.sdk.widget.MU_Title_Style1;
import com.tortemex.sdk.widget.MU_Toast;

import org.jraf.android.backport.switchwidget.Switch;

/**
 * 设置
 */
public class ActSetting extends IFNetworkActivity implements View.OnClickListener{
	
	private MU_Title_Style1 title;
	private Dialog dlgWait;
	/**
	 * Set just before this screen sends a version request and cleared when its reply is handled,
	 * so a version-result broadcast this screen did not ask for only closes the wait dialog.
	 */
	private boolean isSetting = false;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.act_setting);
        
        title = (MU_Title_Style1)findViewById(R.id.act_title);
        title.init("设置", R.drawable.style_btn_title_back, -1);
        
        title.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        
        Switch switch1 = (Switch) findViewById(R.id.switch1);
		// PUSH_SWITCH is stored as "1" or "0"; the default "1" means push counts as on until the
		// user turns it off.
		if(ActionCommon.readPreference(instance,"PUSH_SWITCH", "1").equals("1")){
			switch1.setChecked(true);
		}else{
			switch1.setChecked(false);
		}
        
		// The listener is attached after the initial setChecked, so restoring the saved state
		// neither shows a toast nor starts or stops the service; only user toggles do. Each toggle
		// writes the preference and builds a fresh ServiceManager on the application context to
		// start or stop push.
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					MU_Toast.showDefaultToast(ActSetting.this, "开启推送");
					ActionCommon.writePreference(instance,"PUSH_SWITCH","1");
					
					// 启动推送服务
					ServiceManager serviceManager = new ServiceManager(getApplicationContext());
	    			serviceManager.setNotificationIcon(R.drawable.ic_launcher);
	    			serviceManager.startService();
				}else{
					MU_Toast.showDefaultToast(ActSetting.this, "关闭推送");
					ActionCommon.writePreference(instance,"PUSH_SWITCH","0");
					
					// 停止推送服务
					ServiceManager serviceManager = new ServiceManager(getApplicationContext());
					serviceManager.stopService();
					
				}
			}
		});
		
		TableRow row2 = (TableRow) findViewById(R.id.tableRow2);
		TableRow row3 = (TableRow) findViewById(R.id.tableRow3);
		TableRow row4 = (TableRow) findViewById(R.id.tableRow4);
		
		row2.setOnClickListener(this);
		row3.setOnClickListener(this);
		row4.setOnClickListener(this);
		
		// Built once and reused by every update check; VersionReceiver dismisses it when the
		// result arrives.
		dlgWait = MU_Dialog.makeProgressDialog(ActSetting.this, "正在请求更新，请稍候~", "提示", 1);
		
    }
    
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		
		switch(v.getId()){
		
		case R.id.tableRow2:
			
			i.setClass(this, ActSettingAbout.class);
			startActivity(i);
			
			break;
		case R.id.tableRow3:
			
			// The dialog and the flag are set before the request is sent, so the reply broadcast
			// finds isSetting already true.
			dlgWait.show();
			isSetting = true;
			new ActionConnect(this).loadVersion();
			
			break;
		case R.id.tableRow4:
			
			i.setClass(this, ActSettingRate.class);
			startActivity(i);
			
			break;
			
		}
		
	}
    
    
	/**
	 * A single receiver instance, so the object unregistered in onStop is the same one registered
	 * in onStart.
	 */
	private VersionReceiver versionBR = new VersionReceiver();
	class VersionReceiver extends BroadcastReceiver {
		 @Override
		public void onReceive(Context context, Intent intent) {
			 dlgWait.dismiss();
			 
			 if(isSetting){
				 
				 MULog.d("aaa", "a");
				 isSetting = false;
				 // A state of "1" means a version answer arrived; any other state shows the
				 // server's msg text as a toast.
				 String state = intent.getStringExtra("state");
				 String msg = intent.getStringExtra("msg");
				 
				 String upgradeType = intent.getStringExtra("upgradeType");
				 String versionName = intent.getStringExtra("versionName");
				 String apkSize = intent.getStringExtra("apkSize");
				 final String apkUrl = intent.getStringExtra("upgradeURI");
				 
				 
				 if(state.equals("1")){
					 // Type "1" offers a cancel button; type "2" has only a confirm button. Both
					 // open actions are wrapped in try/catch.
					 if(upgradeType.equals("1")){
						 
						 String c1 = "发现新版本："+ versionName +"\n\n更新包大小："+ apkSize;
						 MU_Dialog.showDoneCancelDialog(
								 ActSetting.this, c1, "版本升级", null, 
			                		new DialogInterface.OnClickListener() {
			        				@Override
			        				  public void onClick(DialogInterface dialog, int which) {
			        					// Opens upgradeURI with ACTION_VIEW so another app handles
			        					// the download, then closes settings; any exception while
			        					// building or starting the intent shows a parameter-error
			        					// toast instead.
			        					try{
					        				   Intent intent = new Intent();
					        				   intent.setAction("android.intent.action.VIEW");
					        				   Uri content_url = Uri.parse(apkUrl);
					        				   intent.setData(content_url);
					        				   
					        				   startActivity(intent);
					        				   finish();
			        					}catch(Exception e){
			        						new MU_Toast(ActSetting.this).showBottomShortToast("参数错误");
			        						e.printStackTrace();
			        					}
			        				}
			                	}, 
			                	null, null);
					 }else if(upgradeType.equals("2")){
						 
						 // Unlike type 1, the size is put on its own line after the label.
						 String c1 = "发现新版本："+versionName +"\n\n更新包大小：\n"+apkSize;
						 MU_Dialog.showDoneDialog(
									ActSetting.this, c1,"版本升级", null, 
				                	new DialogInterface.OnClickListener() {
				        				@Override
				        				  public void onClick(DialogInterface dialog, int which) {
				        					try{
				        				   Intent intent = new Intent();
				        				   intent.setAction("android.intent.action.VIEW");
				        				   Uri content_url = Uri.parse(apkUrl);
				        				   intent.setData(content_url);
				        				   
				        				   startActivity(intent);
				        				   finish();
				        					}catch(Exception e){
				        						new MU_Toast(ActSetting.this).showBottomShortToast("参数错误");
				        						e.printStackTrace();
				        					}
				        				}
				                	}
									);
					 }else{
						 // Any upgradeType other than "1" or "2" is read as no update being
						 // available.
						 new MU_Toast(ActSetting.this).showBottomShortToast("当前是最新版~");
					 }
				 }else{
					 new MU_Toast(
							 ActSetting.this).showBottomShortToast(msg);
				 }
			 }
		 }
	};
    
    @Override
    protected void onStart() {
        // Listens only for NKJOB_VERSION_RESULT on the app-local broadcast bus, and registers
        // before super.onStart runs.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                versionBR,
                new IntentFilter(ConstantConnect.NKJOB_VERSION_RESULT));
    	super.onStart();
    }
    
    
    @Override
    protected void onStop() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(versionBR);
    	super.onStop();
    }
}
