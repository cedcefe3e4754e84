/*
 * Thin logging helpers that build tags with an MU_ prefix and pass messages to android.util.Log at
 * the matching level.
 */
package com.tortemex.sdk.util;

import android.util.Log;

/**
 * 日志工具：包装android.util.Log
 */
public class MULog {
	/**
	 * 按类名生成日志标签，如 MU_ActHome
	 */
	public static String makeLogTag(Class<?> cls) {
		// For example, NotificationService.class gives the tag MU_NotificationService.
		return "MU_" + cls.getSimpleName();
	}

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into the text "null", so a null message can still be
		// logged.
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
