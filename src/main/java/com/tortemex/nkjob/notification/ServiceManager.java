/*
 * Wraps IFNotificationManager for the app: the push server host and port are taken from JVM system
 * properties when it is built, and icon, start and stop calls are passed straight through.
 */
package com.tortemex.nkjob.notification;

import android.content.Context;

import com.tortemex.sdk.manager.IFNotificationManager;

/**
 * 推送服务管理：在 IFNotificationManager 之上，推送服务器的地址和端口取自系统属性
 * nkjob.push.host / nkjob.push.port；未设置时 startService 不做任何事。
 */
public class ServiceManager {

	private IFNotificationManager manager;

	public ServiceManager(Context context) {
		manager = new IFNotificationManager(context);
		// Both values are read once, at construction, as strings, and are null when the property
		// is unset. Properties set afterwards do not reach this manager.
		manager.setHost(System.getProperty("nkjob.push.host"),
				System.getProperty("nkjob.push.port"));
	}

	public void setNotificationIcon(int iconId) {
		manager.setNotificationIcon(iconId);
	}

	public void startService() {
		manager.startService();
	}

	public void stopService() {
		manager.stopService();
	}

}
