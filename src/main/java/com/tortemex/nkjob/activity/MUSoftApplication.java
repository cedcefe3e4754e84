/*
 * Process-wide holder for the logged-in user's session: status, names, key, codeUser and picture
 * URL. The menu fragments read it and clear it on logout. onCreate sets up the shared ImageLoader
 * and both network helpers with the same server prefix before any screen uses them. Also builds a
 * device id that stays the same across calls, and reads the app's version name.
 */
package com.tortemex.nkjob.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.tortemex.nkjob.connect.NKJobHttpUtil;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.network.AsyncHttpUtil;
import com.tortemex.sdk.util.MULog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.Random;

public class MUSoftApplication extends Application{
	/**
	 * -1 means logged out; FragmentLogin treats 0 as student and 1 as company. clearData restores
	 * -1.
	 */
	private int userStatus = -1;// 登录状态
	/**
	 * Starts as null but becomes "" after clearData, so callers may see either value when logged
	 * out.
	 */
	private String sessionId = null;// 用户ID,保留字段
	private String userName = "";// 用户名(手机号),保留字段
	private String Name = "";// 真实姓名
	/**
	 * Created on first use by getZanMap.
	 */
	private HashMap<String, Object> zanMap;
	private String key, codeUser;
	/**
	 * Null until set; clearData resets it to "".
	 */
	private String userPic;
	public String getUserPic() {
		return userPic;
	}
	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
	/**
	 * Resets only the in-memory fields; zanMap keeps its contents.
	 */
	public void clearData(){
		userStatus = -1;
		sessionId = "";
		userName = "";
		Name = "";
		key = "";
		codeUser = "";
		userPic = "";
	}
	
	/**
	 * Blanks the saved username and password so the stored login is gone.
	 */
	public void clearPref(){
		ActionCommon.writePreference(getApplicationContext(), "USERNAME", "");
		ActionCommon.writePreference(getApplicationContext(), "USERPWD", "");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// 图片缓存初始化
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		// LIFO order loads the newest request first; loader threads run two below normal priority;
		// disk cache files are named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Must run before any displayImage call, which is why it sits in Application.onCreate
		// ahead of every fragment.
		ImageLoader.getInstance().init(config);
		// 网络接口初始化
		AsyncHttpUtil.init(NKJobHttpUtil.ServerPrefix);
		IFNetworkManager.init(NKJobHttpUtil.ServerPrefix);
	}

	public String getIMEI() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = "";

		try {
			// Lowercased device id plus a fixed suffix, saved under EMULATOR_DEVICE_ID.
			imei = tm.getDeviceId().toLowerCase();
			imei += "_iwindnkjob";
			MULog.i("deviceid", "deviceId=" + imei);
			ActionCommon.writePreference(this, "EMULATOR_DEVICE_ID", imei);
		} catch (Exception e) {
			String tmp = ActionCommon.readPreference(this, "EMULATOR_DEVICE_ID", "");
			if(tmp.equals("")){
				imei = "emu" + new Random(System.currentTimeMillis()).nextLong();
				MULog.i("deviceid", "Exception not contains deviceId=" + imei);
				ActionCommon.writePreference(this, "EMULATOR_DEVICE_ID", imei);	
			}else{
				imei = tmp;
			}
			
		}
		return imei;
	}
	
	/**获得应用版本名 */
	public String getAppVersion(){
		// Defaults to "1.0" and stays so when versionName is null or empty, or when the package
		// lookup throws.
		String version = "1.0";
		try{
		    PackageManager pm = getPackageManager();
		    PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
		    if(pi.versionName != null && pi.versionName.length() > 0){
		    	version = pi.versionName;
		    }else{
		    	version = "1.0";
		    }
		}
		catch(Exception e){
		    version = "1.0";
		}
		return version;
	}
	

	/**
	 * Creates the map lazily, so this never returns null, even after setZanMap(null).
	 */
	public HashMap<String, Object> getZanMap() {
		if(zanMap==null){
			zanMap = new HashMap<String, Object>();
		}
		return zanMap;
	}
	public void setZanMap(HashMap<String, Object> zanMap) {
		this.zanMap = zanMap;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCodeUser() {
		return codeUser;
	}
	public void setCodeUser(String codeUser) {
		this.codeUser = codeUser;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
	
}
