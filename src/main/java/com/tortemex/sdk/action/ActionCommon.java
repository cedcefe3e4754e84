/*
 * Reads and writes string and int values in the application's default SharedPreferences, the store
 * shared by every caller that uses these helpers.
 */
package com.tortemex.sdk.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 公用动作：读写应用默认的SharedPreferences
 */
public class ActionCommon {

	/**
	 * 读取字符串配置，没有时返回defValue
	 */
	public static String readPreference(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	/**
	 * 读取整数配置，没有时返回defValue
	 */
	public static int readPreferenceInt(Context context, String key, int defValue) {
		// Reading a key that was stored with the other type (a string here) throws
		// ClassCastException instead of returning defValue.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
	}

	/**
	 * 写入字符串配置
	 */
	public static void writePreference(Context context, String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, so a read right after this call
		// already sees the new value.
		editor.commit();
	}

	/**
	 * 写入整数配置
	 */
	public static void writePreference(Context context, String key, int value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}
}
