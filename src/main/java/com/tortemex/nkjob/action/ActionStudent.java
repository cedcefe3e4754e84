/*
 * Sends student-side requests to ServiceStudent as explicit intents: paged lists of recruitment,
 * fairs, policy, notices, west plan, jobs, collections, interests and rankings, plus detail
 * actions such as likes, favourites and student or company profiles. Each method packs its
 * arguments as string extras under fixed keys, sets an action constant from ConstantStudent and
 * starts the service, returning at once. Replies do not come back through these methods;
 * ActCompanyInfo, for example, listens on a local broadcast for DETAIL_COMPANYINFO_RESULT after
 * calling getCompanyInfo.
 */
package com.tortemex.nkjob.action;

import android.content.Context;
import android.content.Intent;

import com.tortemex.nkjob.intentservice.ServiceStudent;
import com.tortemex.nkjob.constant.ConstantStudent;

public class ActionStudent {

	/**
	 * This context is only used to address ServiceStudent and start it; no state is kept between
	 * calls.
	 */
	private Context c;

	public ActionStudent(Context c) {
		this.c = c;
	}

	/**
	 * 留本招聘(列表)
	 * 
	 * @param pageType
	 *            列表页类型(0首页;1上翻页;2下翻页)
	 * @param timestamp
	 *            时间戳
	 * @param typeId
	 *            类别
	 */
	public void getRecruInfoList(String pageType, String timestamp,
			String typeId) {
		Intent i = new Intent(c, ServiceStudent.class);
		// The list requests share the keys pageType and timestamp, adding typeId only where a
		// category applies; the timestamp is passed through untouched, so the caller chooses the
		// paging anchor.
		i.putExtra("pageType", pageType);
		i.putExtra("timestamp", timestamp);
		i.putExtra("typeId", typeId);
		i.setAction(ConstantStudent.NKJOB_RECRU_TO);
		c.startService(i);
	}

	/**
	 * 招聘会消息(列表)
	 * 
	 * @param pageType
	 *            列表页类型(0首页;1上翻页;2下翻页)
	 * @param timestamp
	 *            时间戳
	 */
	public void getJobfairInfoList(String pageType, String timestamp) {
		Intent i = new Intent(c, ServiceStudent.class);
		i.putExtra("pageType", pageType);
		i.putExtra("timestamp", timestamp);
		i.setAction(ConstantStudent.NKJOB_FAIR_TO);
		c.startService(i);
	}

	/**
	 * 政策消息(列表)
	 * 
	 * @param pageType
	 *            列表页类型(0首页;1上翻页;2下翻页)
	 * @param timestamp
	 *            时间戳
	 */
	public void getPolicyInfoList(String pageType, String timestamp) {
		Intent i = new Intent(c, ServiceStudent.class);
		i.putExtra("pageType", pageType);
		i.putExtra("timestamp", timestamp);
		i.setAction(ConstantStudent.NKJOB_POLICY_TO);
		c.startService(i);
	}

	/**
	 * 通知消息(列表)
	 * 
	 * @param pageType
	 *            列表页类型(0首页;1上翻页;2下翻页)
	 * @param timestamp
	 *            时间戳
	 */
	public void getNoticeInfoList(String pageType, String timestamp) {
		Intent i = new Intent(c, ServiceStudent.class);
		i.putExtra("pageType", pageType);
		i.putExtra("timestamp", timestamp);
		i.setAction(ConstantStudent.NKJOB_NOTICE_TO);
		c.startService(i);
	}

	/**
	 * 西部计划(列表)
	 * 
	 * @param pageType
	 *            列表页类型(0首页;1上翻页;2下翻页)
	 * @param timestamp
	 *            时间戳
	 * @param typeId
	 *            类别
	 */
	public void getWestInfoList(String pageType, String timestamp, String typeId) {
		Intent i = new Intent(c, ServiceStudent.class);
		i.putExtra("pageType", pageType);
		i.putExtra("timestamp", timestamp);
		i.putExtra("typeId", typeId);
		i.setAction(ConstantStudent.NKJOB_WEST_TO);
		c.startService(i);
	}

	/**
	 * 留本岗位(列表)
	 * 
	 * @param pageType
	 *            列表页类型(0首页;1上翻页;2下翻页)
	 * @param timestamp
	 *            时间戳
	 * @param typeId
	 *            类别
	 */
	public void getJobInfoList(String pageType, String timestamp, String typeId) {
		Intent i = new Intent(c, ServiceStudent.class);
		i.putExtra("pageType", pageType);
		i.putExtra("timestamp", timestamp);
		i.putExtra("typeId", typeId);
		i.setAction(ConstantStudent.NKJOB_JOB_TO);
		c.startService(i);
	}

	/**
	 * Detail actions carry the category under the key "type", not "typeId" as the list requests
	 * do, so the two key sets must not be mixed when adding a call.
	 */
	public void setZan(String id, String typeId) {
		Intent i = new Intent(c, ServiceStudent.class);
		i.setAction(ConstantStudent.DETAIL_SETZAN_TO);
		i.putExtra("id", id);
		i.putExtra("type", typeId);
		c.startService(i);
	}

	public void getGoodInfo(String id, String typeId) {
		Intent i = new Intent(c, ServiceStudent.class);
		i.setAction(ConstantStudent.DETAIL_GOODINFO_TO);
		i.putExtra("id", id);
		i.putExtra("type", typeId);
		c.startService(i);
	}

	/**
	 * The collection list uses the same paging keys as the other lists; only its action
	 * NKJOB_COLLECT_TO sets it apart.
	 */
	public void getCollectList(String pageType, String timestamp, String typeId) {
		Intent i = new Intent(c, ServiceStudent.class);
		i.putExtra("pageType", pageType);
		i.putExtra("timestamp", timestamp);
		i.putExtra("typeId", typeId);
		i.setAction(ConstantStudent.NKJOB_COLLECT_TO);
		c.startService(i);
	}

	public void getInterestList(String pageType, String timestamp) {
		Intent i = new Intent(c, ServiceStudent.class);
		i.putExtra("pageType", pageType);
		i.putExtra("timestamp", timestamp);
		i.setAction(ConstantStudent.NKJOB_INTEREST_TO);
		c.startService(i);
	}

	/**
	 * Sends the item id with three caller-chosen flags; none is checked here, so their allowed
	 * values are whatever the receiving side accepts.
	 */
	public void setFav(String id, String operationType, String openInfoFlag,
			String type) {
		Intent i = new Intent(c, ServiceStudent.class);
		i.setAction(ConstantStudent.DETAIL_SETFAV_TO);
		i.putExtra("id", id);
		i.putExtra("operationType", operationType);
		i.putExtra("openInfoFlag", openInfoFlag);
		i.putExtra("type", type);
		c.startService(i);
	}

	public void getStudentInfo(String id) {
		Intent i = new Intent(c, ServiceStudent.class);
		i.setAction(ConstantStudent.DETAIL_STUDENTINFO_TO);
		i.putExtra("id", id);
		c.startService(i);
	}

	public void getCompanyInfo(String id) {
		Intent i = new Intent(c, ServiceStudent.class);
		i.setAction(ConstantStudent.DETAIL_COMPANYINFO_TO);
		i.putExtra("id", id);
		c.startService(i);
	}

	/**
	 * 排行榜
	 */
	public void getRankList(String pageType, String timestamp, int msgType,
			int rankType) {
		Intent i = new Intent(c, ServiceStudent.class);
		i.putExtra("pageType", pageType);
		i.putExtra("timestamp", timestamp);
		// Both ints become decimal strings, for example msgType 2 and rankType 0 give "2" and "0",
		// so every extra this class sends is a String.
		i.putExtra("msgType", msgType + "");
		i.putExtra("rankType", rankType + "");
		i.setAction(ConstantStudent.NKJOB_RANK_TO);
		c.startService(i);
	}
}
