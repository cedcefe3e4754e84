/*
 * Relative endpoint paths, each starting with a slash, so that ServerPrefix + path in
 * NKJobHttpUtil.httpRequest2Json forms the full URL. Paths ending in a slash make anything
 * appended to them a new path segment.
 */
package com.tortemex.nkjob.constant;

/**
 * 请求的url
 * 
 */
public class ConstantUrl {

	/**
	 * This and SETTING_FEEDBACK are the only final paths. The others are plain static fields that
	 * any code can reassign, which changes every later request built from them.
	 */
	public static final String HOME_INFO = "/home/gethomeinfo";

	public static final String SETTING_FEEDBACK = "/setting/feedback";

	public static String STATISTICS = "/statistics/count/platform/android";
	/**
	 * The trailing "versionnum/" leaves room for a version number to be appended as the last
	 * segment.
	 */
	public static String VERSION = "/setting/check/platform/android/versionnum/";

	public static String STUDENT_RECRU = "/student/getRecruInfoList/";
	public static String STUDENT_FAIR = "/student/getJobfairInfoList/";
	public static String STUDENT_GOODINFO = "/student/goodinfo/";
	public static String STUDENT_ISGOOD = "/student/isgood/";
	public static String STUDENT_ISFAV = "/student/isFav/";

	public static String STUDENT_POLICY = "/student/getPolicyInfoList/";
	public static String STUDENT_NOTICE = "/student/getNoticeInfoList/";

	public static String STUDENT_WEST = "/student/getWestInfoList/";
	public static String STUDENT_JOB = "/student/getJobInfoList/";
	public static String STUDENT_CAL = "/student/getcalendarbyday/";

	// Employer 主页面选项url
	public static String EMPLOYER_CENTER = "/employer/getCenterIntroduction";
	/**
	 * Two of the four employer paths end in a slash and two do not. Appending a value therefore
	 * behaves differently between them.
	 */
	public static String EMPLOYER_COLLEGE = "/employer/getCollegeIntroductionInfoList/";
	public static String EMPLOYER_ENROLL = "/employer/getEnrollIntroductionInfoList/";
	public static String EMPLOYER_GUIDE = "/employer/getEmployGuide";

	// 信息
	/**
	 * 消息列表查询
	 */
	public static String MESSAGE = "/message/getMessageList/";
	/**
	 * 发布信息列表查询
	 */
	public static String PUBLISH = "/message/getPublishList/";

	// 收藏
	public static String STUDENT_FAV = "/userInfo/favRecruInfo/";

	// 我的兴趣(招聘、学生)
	public static String MY_FAV_LIST = "/userInfo/getFavRecruInfoList/";
	public static String MY_INTEREST_STUDENT = "/userInfo/getFavStudentList/";

	// 我的信息(学生、企业)
	public static String MY_STUDENTINFO = "/userInfo/getStudentUserInfo/";
	public static String MY_COMPANYINFO = "/userInfo/getEnterpriseUserInfo/";

	// 登出 登录
	public static String ACCOUNT_LOGIN = "/account/login/";
	/**
	 * Login and logout both end in a slash, like most user paths here.
	 */
	public static String ACCOUNT_LOGOUT = "/account/logout/";

	// 人才榜
	public static String HOME_RANK = "/Home/Getranklist/";

}
