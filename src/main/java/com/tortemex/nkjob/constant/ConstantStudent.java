/*
 * String keys paired as a request (_TO) and a result (_RESULT) for student-side lists, details,
 * likes and favorites, followed by integer type ids and picture-result keys. Some keys use
 * upper-case identifiers and others lower-case words, so anything matching them must use the exact
 * text shown. The integer groups are independent ranges: each starts at 1 except the collect
 * group, which uses 0 to 3.
 */
package com.tortemex.nkjob.constant;

public class ConstantStudent {

	/**
	 * 获取我的兴趣请求
	 */
	public static final String NKJOB_INTEREST_TO = "NKJOB_INTEREST_TO";
	/**
	 * 获取我的兴趣结构
	 */
	public static final String NKJOB_INTEREST_RESULT = "NKJOB_INTEREST_RESULT";
	/**
	 * 获取我的收藏请求
	 */
	public static final String NKJOB_COLLECT_TO = "NKJOB_COLLECT_TO";
	/**
	 * 获取我的收藏结构
	 */
	public static final String NKJOB_COLLECT_RESULT = "NKJOB_COLLECT_RESULT";
	/**
	 * 设置赞和取消赞的请求
	 */
	public static final String DETAIL_SETZAN_TO = "DETAIL_SETZAN_TO";
	/**
	 * 设置赞和取消赞的接收结果
	 */
	public static final String DETAIL_SETZAN_RESULT = "DETAIL_SETZAN_RESULT";
	/**
	 * 获取岗位详细信息请求
	 */
	public static final String DETAIL_GOODINFO_TO = "DETAIL_GOODINFO_TO";
	/**
	 * 获取岗位详细信息接收
	 */
	public static final String DETAIL_GOODINFO_RESULT = "DETAIL_GOODINFO_RESULT";
	/**
	 * 设置收藏的请求
	 */
	public static final String DETAIL_SETFAV_TO = "DETAIL_SETFAV_TO";
	/**
	 * 设置收藏的接收结果
	 */
	public static final String DETAIL_SETFAV_RESULT = "DETAIL_SETFAV_RESULT";
	/**
	 * 获取学生详细信息请求
	 */
	public static final String DETAIL_STUDENTINFO_TO = "DETAIL_STUDENTINFO_TO";
	/**
	 * 获取学生详细信息接收
	 */
	public static final String DETAIL_STUDENTINFO_RESULT = "DETAIL_STUDENTINFO_RESULT";
	/**
	 * 获取公司详细信息请求
	 */
	public static final String DETAIL_COMPANYINFO_TO = "DETAIL_COMPANYINFO_TO";
	/**
	 * 获取公司详细信息接收
	 */
	public static final String DETAIL_COMPANYINFO_RESULT = "DETAIL_COMPANYINFO_RESULT";

	/**
	 * 请求人才榜
	 */
	public static final String NKJOB_RANK_TO = "nkjobrankto";
	/**
	 * 接收人才榜
	 */
	public static final String NKJOB_RANK_RESULT = "nkjobrankresult";

	/**
	 * 校园招聘信息请求
	 */
	public static final String NKJOB_RECRU_TO = "nkjobrecruto";
	/**
	 * 校园招聘信息接收
	 */
	public static final String NKJOB_RECRU_RESULT = "nkjobrecruresult";
	/**
	 * 助力招聘之举办双选会请求
	 */
	public static final String NKJOB_FAIR_TO = "nkjobfairto";
	/**
	 * 助力招聘之举办双选会接收
	 */
	public static final String NKJOB_FAIR_RESULT = "nkjobfairresult";
	/**
	 * 助力招聘之举办宣讲会请求
	 */
	public static final String NKJOB_WEST_TO = "nkjobwestto";
	/**
	 * 助力招聘之举办宣讲会接收
	 */
	public static final String NKJOB_WEST_RESULT = "nkjobwestresult";
	/**
	 * 政策法规咨询请求
	 */
	public static final String NKJOB_POLICY_TO = "nkjobpolicyto";
	/**
	 * 政策法规咨询接收
	 */
	public static final String NKJOB_POLICY_RESULT = "nkjobpolicyresult";
	/**
	 * 信息公告请求
	 */
	public static final String NKJOB_NOTICE_TO = "nkjobnoticeto";
	/**
	 * 信息公告接收
	 */
	public static final String NKJOB_NOTICE_RESULT = "nkjobnoticeresult";
	/**
	 * 海报请求
	 */
	public static final String NKJOB_JOB_TO = "nkjobjobto";
	/**
	 * 海报接收
	 */
	public static final String NKJOB_JOB_RESULT = "nkjobjobresult";

	// 类型

	public static final int TYPE_ID1 = 1; // 主版块
	/**
	 * TYPE_ID1 to TYPE_ID5 are simply 1 to 5, with each suffix equal to its value.
	 */
	public static final int TYPE_ID2 = 2; // 主版块
	public static final int TYPE_ID3 = 3; // 主版块
	public static final int TYPE_ID4 = 4; // 主版块
	public static final int TYPE_ID5 = 5; // 主版块

	/**
	 * The suffix does not match the value in this group. ID1 is 1, ID2 is 0, ID3 is 2 and ID4 is
	 * 3, so the name cannot be used to derive the number.
	 */
	public static final int TYPE_COLLECT_ID1 = 1; // 企业岗位
	public static final int TYPE_COLLECT_ID2 = 0; // 学生信息
	public static final int TYPE_COLLECT_ID3 = 2; // 双选会岗位
	public static final int TYPE_COLLECT_ID4 = 3; // 招聘会岗位

	/**
	 * Values 1 to 3, in the same order as the comments beside them.
	 */
	public static final int TYPE_RECRU_ID1 = 1; // 近期招聘
	public static final int TYPE_RECRU_ID2 = 2; // 场次招聘
	public static final int TYPE_RECRU_ID3 = 3; // 学校招聘

	/**
	 * Values 1 to 3 with no labels of their own.
	 */
	public static final int TYPE_WEST_ID1 = 1;
	public static final int TYPE_WEST_ID2 = 2;
	public static final int TYPE_WEST_ID3 = 3;

	/**
	 * Values 1 to 4, one more than the west group.
	 */
	public static final int TYPE_JOB_ID1 = 1;
	public static final int TYPE_JOB_ID2 = 2;
	public static final int TYPE_JOB_ID3 = 3;
	public static final int TYPE_JOB_ID4 = 4;

	/**
	 * 获取双选会请求
	 */
	public static final String NKJOB_FAIR_PIC_RESULT = "nkjobfairpicresult";
	/**
	 * 获取招聘会请求
	 */
	public static final String NKJOB_WEST_PIC_RESULT = "nkjobwestresult";
	/**
	 * 获取兼职实习请求
	 */
	public static final String NKJOB_JOB_PIC_RESULT = "nkjobjobresult";
	/**
	 * 轮播图收藏
	 */
	public static final String NKJOB_COL_PIC_RESULT = "nkjobcolresult";
	/**
	 * 公告图
	 */
	public static final String NKJOB_NOTICE_PIC_RESULT = "nkjobnoticeresult";

}
