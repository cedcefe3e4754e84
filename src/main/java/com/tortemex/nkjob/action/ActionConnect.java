/*
 * Turns app-level requests (version check, statistics, logout, login, home info) into explicit
 * intents for ServiceConnect and starts that service. Nothing is returned. The calls differ only
 * in their action constant, and login also adds four string extras.
 */
package com.tortemex.nkjob.action;

import android.content.Context;
import android.content.Intent;

import com.tortemex.nkjob.intentservice.ServiceConnect;
import com.tortemex.nkjob.constant.ConstantConnect;

public class ActionConnect {

	/**
	 * This context is used only to address ServiceConnect and start it; each method builds a new
	 * intent, so calls can repeat freely.
	 */
	private Context c;

	public ActionConnect(Context c) {
		this.c = c;
	}
	
	/**
	 * 版本信息
	 */
	public void loadVersion(){
		Intent i = new Intent(c, ServiceConnect.class);
		i.setAction(ConstantConnect.NKJOB_VERSION_TO);
		c.startService(i);
	}

	/**
	 * 维度统计
	 */
	public void statistics() {
		Intent i = new Intent(c, ServiceConnect.class);
		i.setAction(ConstantConnect.NKJOB_STATISTICS_TO);
		c.startService(i);
	}

	/**
	 * 注销
	 */
	public void logout() {
		Intent i = new Intent(c, ServiceConnect.class);
		i.setAction(ConstantConnect.NKJOB_LOGOUT_TO);
		c.startService(i);
	}

	/**
	 * 登陆
	 * 
	 * @param userName
	 *            用户名
	 * @param userPw
	 *            密码
	 * @param userType
	 *            用户类型
	 * @param imei
	 *            手机识别码
	 */
	public void login(String userName, String userPw, String userType,
			String imei) {
		Intent i = new Intent(c, ServiceConnect.class);
		i.setAction(ConstantConnect.NKJOB_LOGIN_TO);
		// The keys name, pwd, type and imei are the contract with the receiving service, so
		// renaming one here breaks login.
		i.putExtra("name", userName);
		i.putExtra("pwd", userPw);
		i.putExtra("type", userType);
		i.putExtra("imei", imei);
		c.startService(i);
	}
	
	public void loadHomeInfo() {
		Intent i = new Intent(c, ServiceConnect.class);
		i.setAction(ConstantConnect.NKJOB_HOMEINFO_TO);
		c.startService(i);
	}
}
