package com.tortemex.nkjob.constant;

/**
 * Keys come in pairs: *_TO for a request and *_RESULT for its reply. The home-info pair uses its
 * own name in upper case as its value, while the others use lower-case strings.
 */
public class ConstantConnect {


	// 主界面

	/**
	 * 主页信息请求
	 */
	public static final String NKJOB_HOMEINFO_TO = "NKJOB_HOMEINFO_TO";
	public static final String NKJOB_HOMEINFO_RESULT = "NKJOB_HOMEINFO_RESULT";

	// 检测版本更新
	/**
	 * NKJOB_VERSION_TO 测量版本更新请求
	 */
	public static final String NKJOB_VERSION_TO = "nkjobversionto";
	/**
	 * NKJOB_VERSION_RESULT 测量版本更新接收
	 */
	public static final String NKJOB_VERSION_RESULT = "nkjobversionresult";

	// 测量
	/**
	 * NKJOB_STATISTICS_TO 测量请求
	 */
	public static final String NKJOB_STATISTICS_TO = "nkjobstatisticsto";
	/**
	 * NKJOB_STATISTICS_RESULT 测量接收
	 */
	public static final String NKJOB_STATISTICS_RESULT = "nkjobstatisticsresult";

	// 退出
	/**
	 * NKJOB_LOGOUT_TO 退出请求
	 */
	public static final String NKJOB_LOGOUT_TO = "nkjoblogoutto";
	/**
	 * NKJOB_LOGOUT_RESULT 退出接收
	 */
	public static final String NKJOB_LOGOUT_RESULT = "nkjoblogoutresult";

	// 登录
	/**
	 * NKJOB_LOGIN_TO 登录请求
	 */
	public static final String NKJOB_LOGIN_TO = "nkjobloginto";
	/**
	 * NKJOB_LOGIN_RESULT 登录接收
	 */
	public static final String NKJOB_LOGIN_RESULT = "nkjobloginresult";

}
