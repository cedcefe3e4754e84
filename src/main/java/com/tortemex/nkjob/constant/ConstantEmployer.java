/*
 * Four pairs of plain string keys, one request (_TO) and one result (_RESULT) per employer-side
 * item. They are identifiers to match on, not URL paths.
 */
package com.tortemex.nkjob.constant;

public class ConstantEmployer {

	/**
	 * 企业中心介绍请求
	 */
	public static final String NKJOB_CENTER_TO = "nkjobcenterto";
	/**
	 * 企业中心介绍结果
	 */
	public static final String NKJOB_CENTER_RESULT = "nkjobjobresult";
	/**
	 * 学院介绍信息请求
	 */
	public static final String NKJOB_COLLEGE_TO = "nkjobcollegeto";
	/**
	 * 学院介绍信息结果
	 */
	public static final String NKJOB_COLLEGE_RESULT = "nkjobcollegeresult";
	/**
	 * 报名介绍请求
	 */
	public static final String NKJOB_ENROLL_TO = "nkjobenrollto";
	/**
	 * 报名介绍结果
	 */
	public static final String NKJOB_ENROLL_RESULT = "nkjobenrollresult";
	/**
	 * 雇主指南请求
	 */
	public static final String NKJOB_Guide_TO = "nkjobguideto";
	/**
	 * 雇主指南结果
	 */
	public static final String NKJOB_Guide_RESULT = "nkjobguideresult";

}
