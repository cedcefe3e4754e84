/*
 * Builds prefixed log tags from a class's simple name and writes info logs only while LOGMESSAGE
 * is true.
 */
package com.tortemex.nkjob.notification;

import android.util.Log;

public class LogUtil {
	public static boolean UM_LOG_IS_OPEN = true;
	public static boolean LOGMESSAGE = true;
	public static String makeLogTag(Class<?> cls) {
		return "Androidpn_" + cls.getSimpleName();
	}

	public static void i(String tag, String msg) {
		if (LOGMESSAGE) {
			Log.i(tag, " " + msg);
		}
	}
}
