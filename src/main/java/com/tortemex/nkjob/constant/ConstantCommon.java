/*
 * Shared constants: paging-direction and image-state keys, a page size, request-outcome codes, the
 * POST/GET selectors that NKJobHttpUtil.httpRequest2Json compares against, module and picture-set
 * indices, and user type and status codes.
 */
package com.tortemex.nkjob.constant;

public class ConstantCommon {

	public static final String PRE = "pre";
	public static final String NEXT = "next";
	public static final String REFRESH = "refresh";
	public static final String IMG_LOAD = "img_load"; // 正在加载
	public static final String IMG_NO = "img_no"; // 暂无图片
	public static final String IMG_FAIL = "img_fail"; // 加载失败
	public static final String userSource = "android";
	public static final int PAGESIZE = 10;
	public static final int EXCEP_ERROR = 0; // 请求错误
	public static final int EXCEP_SUCCESS = 1; // 请求成功

	/**
	 * httpRequest2Json compares requestWay against these two values. Any other integer yields the
	 * error JSON without any network access.
	 */
	public static final int NET_POST = 0;
	public static final int NET_GET = 1;

	/**
	 * Module indices and the FUNCTION_*_PICSET values below both run 0 to 4 in the same order, so
	 * each MODULE_X equals its FUNCTION_X_PICSET.
	 */
	public static final int MODULE_FAIR = 0;
	public static final int MODULE_NOTICE = 1;
	public static final int MODULE_WEST = 2;
	public static final int MODULE_JOB = 3;
	public static final int MODULE_COL = 4;

	public static final int FUNCTION_FAIR_PICSET = 0;
	public static final int FUNCTION_NOTICE_PICSET = 1;
	public static final int FUNCTION_WEST_PICSET = 2;
	public static final int FUNCTION_JOB_PICSET = 3;
	public static final int FUNCTION_COL_PICSET = 4;

	public static final String RECV_COMMON_BIGIMG = "common_r_bigimg";
	public static final String RECV_COMMON_PB = "common_r_pb";

	public static final int USER_TYPE_NORMAL = 0;
	public static final int USER_TYPE_ADMINCONTENT = 1;
	public static final int USER_TYPE_ADMINSYS = 2;

	public static final int USER_STATUS_VISITOR = 0;
	public static final int USER_STATUS_NORMAL = 1;
	public static final int USER_STATUS_VERIFICATION = 2;

}
