/*
 * Runs student-side data requests on the IntentService worker thread. onHandleIntent picks a
 * handler by the incoming action. Each handler builds a path-style URL from the intent extras,
 * performs a GET through NKJobHttpUtil.getNetRequest, and reads "state", "msg" and "data" from the
 * response's "json" object. It then answers with a LocalBroadcastManager broadcast under a
 * matching result action, falling back to defaults (state "0", the generic retry message, zero
 * counts, empty strings or a null list) when parsing fails. Several list handlers also queue
 * picture downloads on ThreadPool.instance, but only after the result broadcast has been sent.
 */
package com.tortemex.nkjob.intentservice;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tortemex.sdk.util.MUFileTransferSetting;
import com.tortemex.sdk.util.MULog;
import com.tortemex.mu.util.Task;
import com.tortemex.sdk.util.ThreadPool;
import com.tortemex.nkjob.activity.MUSoftApplication;
import com.tortemex.nkjob.connect.NKJobHttpUtil;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.nkjob.model.Collect;
import com.tortemex.nkjob.model.Interest;
import com.tortemex.nkjob.model.Recruitment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.tortemex.nkjob.constant.ConstantStudent;
import com.tortemex.nkjob.constant.ConstantCommon;

/**
 * As an IntentService, start requests are queued and handled one at a time off the main thread.
 * The class keeps no state between requests: every input comes from the intent or from the
 * application object.
 */
public class ServiceStudent extends IntentService {

	/**
	 * Log tag passed to MULog by the handlers below.
	 */
	private static final String TAG = "ServiceStudent";
	
	public ServiceStudent() {
		// The name given to the IntentService superclass becomes the name of its worker thread.
		super("ServiceStudent");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		MULog.d(TAG, "ServiceStudent");

		// The action is compared against each ConstantStudent request constant in turn. An action
		// that matches none falls through without any broadcast, so a sender waiting for a result
		// hears nothing.
		if(intent.getAction().equals(ConstantStudent.NKJOB_RECRU_TO)) {

			getRecruInfoList(intent);

		}else if(intent.getAction().equals(ConstantStudent.NKJOB_FAIR_TO)) {

			getJobfairInfoList(intent);

		}else if(intent.getAction().equals(ConstantStudent.NKJOB_POLICY_TO)) {

			getPolicyInfoList(intent);

		}else if(intent.getAction().equals(ConstantStudent.NKJOB_NOTICE_TO)) {

			getNoticeInfoList(intent);

		}else if(intent.getAction().equals(ConstantStudent.NKJOB_WEST_TO)) {

			getWestInfoList(intent);

		}else if(intent.getAction().equals(ConstantStudent.NKJOB_JOB_TO)) {

			getJobInfoList(intent);

		}else if(intent.getAction().equals(ConstantStudent.DETAIL_SETZAN_TO)) {

			setZan(intent);

		}else if(intent.getAction().equals(ConstantStudent.DETAIL_GOODINFO_TO)) {

			getGoodInfo(intent);
			
		}else if(intent.getAction().equals(ConstantStudent.NKJOB_COLLECT_TO)) {

			getCollectList(intent);
			
		}else if(intent.getAction().equals(ConstantStudent.NKJOB_INTEREST_TO)) {

			getInterestList(intent);
			
		}else if(intent.getAction().equals(ConstantStudent.DETAIL_SETFAV_TO)) {

			setFav(intent);

		}else if(intent.getAction().equals(ConstantStudent.DETAIL_STUDENTINFO_TO)) {

			getStudentInfo(intent);

		}else if(intent.getAction().equals(ConstantStudent.DETAIL_COMPANYINFO_TO)) {

			getCompanyInfo(intent);

		}else if(intent.getAction().equals(ConstantStudent.NKJOB_RANK_TO)) {

			getRankList(intent);
			
		}
	}
	
	/**
	 * 	获取排行榜列表
	 */
	private void getRankList(Intent intent) {
		// Paged rank list. Like the other list handlers, it uses a fixed page size of 10, reads
		// totalCount and pageNum from data, and broadcasts the parsed list.
		MULog.i(TAG, "getRankList");
		
		// 设置参数
		String pageType = intent.getStringExtra("pageType");
		// The caller's "timestamp" extra is sent in the pageNum path segment, so it is the paging
		// cursor the server sees. For example, pageType "1" and timestamp "2" give HOME_RANK +
		// "pageType/1/pageNum/2/pageSize/10/rankType/…/msgType/…".
		String timestamp = intent.getStringExtra("timestamp");
		String msgType = intent.getStringExtra("msgType");
		String rankType = intent.getStringExtra("rankType");
		
		// 拼接请求地址
		String url = ConstantUrl.HOME_RANK + "pageType/" + pageType 
				+ "/pageNum/" + timestamp 
				+ "/pageSize/10/rankType/" + rankType
				+ "/msgType/" + msgType;
		
		// These defaults are what the broadcast carries if the response cannot be parsed: state
		// "0", the generic retry message, and totalCount and pageNum both 0.
		String state = "0";
		String msg = "未知错误，请重试~";
		
		int totalCount = 0;
		int pageNum = 0;

		// 拿bean
		ArrayList<Recruitment> list = null;
		// json解析
		JSONObject jsonObject = NKJobHttpUtil.getNetRequest(getApplicationContext(), url, ConstantCommon.NET_GET, null, false);

		// The response is expected as {"json": {"state", "msg", "data"}}. state and msg are read
		// first, so they keep their server values even if reading data later throws.
		try {
			state = jsonObject.getJSONObject("json").getString("state");
			msg = jsonObject.getJSONObject("json").getString("msg");
			// Only state "1" counts as success. Any other value leaves list null and the counts at
			// 0, but the server's msg is still forwarded.
			if (state.equals("1")) {
				// 获取data
				JSONObject jsonDatatotal = jsonObject.getJSONObject("json").getJSONObject("data");
				// 获取总数
				totalCount = jsonDatatotal.getInt("totalCount");

				// 该页数据是当前第几页
				if (jsonDatatotal.isNull("pageNum")) {
					// A null pageNum in data is mapped to 0, so receivers see 0 both for a missing
					// page number and for a failed request.
					pageNum = 0;
				} else {
					pageNum = jsonDatatotal.getInt("pageNum");
				}

				// Rank rows are parsed with Recruitment's job-fair parser, the same one
				// getJobfairInfoList uses.
				list = Recruitment.getJobFairFromJSON(jsonDatatotal, "list");
			}
		} catch (JSONException e) {
			// A JSONException is only printed. Execution continues to the broadcast with whatever
			// values were set before the failure.
			e.printStackTrace();

		}

		// 广播送出
		Intent intentOut = new Intent(ConstantStudent.NKJOB_RANK_RESULT);

		// The request's pageType, msgType and rankType are echoed back so a receiver can match the
		// reply to the request it made.
		intentOut.putExtra("state", state);
		intentOut.putExtra("msg", msg);

		intentOut.putExtra("pageType", pageType);
		intentOut.putExtra("totalCount", totalCount);
		intentOut.putExtra("pageNum", pageNum);
		intentOut.putExtra("msgType", msgType);
		intentOut.putExtra("rankType", rankType);

		// list is null whenever state was not "1" or parsing failed, so receivers must handle a
		// null "list" extra.
		intentOut.putParcelableArrayListExtra("list", list);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);
	
	}

	/**
	 * Fetches one company profile, sending the "id" extra as userId, and broadcasts each field as
	 * a separate string extra.
	 */
	private void getCompanyInfo(Intent intent) {
		
		String url = ConstantUrl.MY_COMPANYINFO + "userId/" + intent.getStringExtra("id");
		
		String state = "0";
		String msg = "未知错误，请重试~";

		// Every field defaults to an empty string, so receivers never get null extras from this
		// handler.
		String enterpriseId = "";
		String enterpriseName = "";
		String enterpriseLevel = "";
		String enterpriseContact = "";
		String enterpriseIndustry = "";
		String enterprisePhone = "";
		String enterpriseCode = "";
		String enterpriseEmail = "";
		String enterpriseAddress = "";
		String enterpriseDetailAddress = "";
		String enterpriseImg = "";
		String enterpriseZizhiList = "";

		// json解析
		JSONObject jsonObject = NKJobHttpUtil.getNetRequest(
				getApplicationContext(), url, ConstantCommon.NET_GET,
				null, false);

		try {
			state = jsonObject.getJSONObject("json").getString("state");
			msg  = jsonObject.getJSONObject("json").getString("msg");
			// Fields are read whenever data is non-null, whatever the state. They are read in
			// order, so if one key is missing the exception leaves that field and every later one
			// empty while earlier fields keep their values.
			if(!jsonObject.getJSONObject("json").isNull("data")) {

				enterpriseId = jsonObject.getJSONObject("json").getJSONObject("data").getString("enterpriseId");
				enterpriseName = jsonObject.getJSONObject("json").getJSONObject("data").getString("enterpriseName");
				enterpriseLevel = jsonObject.getJSONObject("json").getJSONObject("data").getString("enterpriseLevel");
				enterpriseContact = jsonObject.getJSONObject("json").getJSONObject("data").getString("enterpriseContact");
				enterpriseIndustry = jsonObject.getJSONObject("json").getJSONObject("data").getString("enterpriseIndustry");
				enterprisePhone = jsonObject.getJSONObject("json").getJSONObject("data").getString("enterprisePhone");
				enterpriseCode = jsonObject.getJSONObject("json").getJSONObject("data").getString("enterpriseCode");
				enterpriseEmail = jsonObject.getJSONObject("json").getJSONObject("data").getString("enterpriseEmail");
				enterpriseAddress = jsonObject.getJSONObject("json").getJSONObject("data").getString("enterpriseAddress");
				enterpriseDetailAddress = jsonObject.getJSONObject("json").getJSONObject("data").getString("enterpriseDetailAddress");
				enterpriseImg = jsonObject.getJSONObject("json").getJSONObject("data").getString("enterpriseImg");
				// enterpriseZizhiList is taken as a plain string and not parsed further here.
				enterpriseZizhiList = jsonObject.getJSONObject("json").getJSONObject("data").getString("enterpriseZizhiList");
			
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

		// 广播送出
		Intent intentOut = new Intent(ConstantStudent.DETAIL_COMPANYINFO_RESULT);

		// state and msg go out first so receivers can check success before reading the company
		// fields.
		intentOut.putExtra("state", state);
		intentOut.putExtra("msg", msg);
		
		intentOut.putExtra("enterpriseId", enterpriseId);
		intentOut.putExtra("enterpriseName", enterpriseName);
		intentOut.putExtra("enterpriseLevel", enterpriseLevel);
		intentOut.putExtra("enterpriseContact", enterpriseContact);
		intentOut.putExtra("enterpriseIndustry", enterpriseIndustry);
		intentOut.putExtra("enterprisePhone", enterprisePhone);
		intentOut.putExtra("enterpriseCode", enterpriseCode);
		intentOut.putExtra("enterpriseEmail", enterpriseEmail);
		intentOut.putExtra("enterpriseAddress", enterpriseAddress);
		intentOut.putExtra("enterpriseDetailAddress", enterpriseDetailAddress);
		intentOut.putExtra("enterpriseImg", enterpriseImg);
		intentOut.putExtra("enterpriseZizhiList", enterpriseZizhiList);
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);
	
	}

	/**
	 * Fetches one student profile, sending the "id" extra as userId, with the same default-empty
	 * and read-in-order behaviour as getCompanyInfo.
	 */
	private void getStudentInfo(Intent intent) {

		String url = ConstantUrl.MY_STUDENTINFO + "userId/" + intent.getStringExtra("id");
		
		String state = "0";
		String msg = "未知错误，请重试~";

		String userId = "";
		String userName = "";
		String userSex = "";
		String userBirth = "";
		String userCollege = "";
		String userMajor = "";
		String userGrade = "";
		String userRecord = "";
		String userSource = "";
		String userHome = "";
		String userPolitic = "";
		String userInd = "";
		String userInfo = "";
		String pic = "";

		// json解析
		JSONObject jsonObject = NKJobHttpUtil.getNetRequest(
				getApplicationContext(), url, ConstantCommon.NET_GET,
				null, false);

		try {
			state = jsonObject.getJSONObject("json").getString("state");
			msg  = jsonObject.getJSONObject("json").getString("msg");
			// The null check on data, not the state value, decides whether fields are read. A
			// missing key stops reading at that field, leaving it and the later ones as empty
			// strings.
			if(!jsonObject.getJSONObject("json").isNull("data")) {

				userId = jsonObject.getJSONObject("json").getJSONObject("data").getString("userId");
				userName = jsonObject.getJSONObject("json").getJSONObject("data").getString("userName");
				userSex = jsonObject.getJSONObject("json").getJSONObject("data").getString("userSex");
				userBirth = jsonObject.getJSONObject("json").getJSONObject("data").getString("userBirth");
				userCollege = jsonObject.getJSONObject("json").getJSONObject("data").getString("userCollege");
				userMajor = jsonObject.getJSONObject("json").getJSONObject("data").getString("userMajor");
				userGrade = jsonObject.getJSONObject("json").getJSONObject("data").getString("userGrade");
				userRecord = jsonObject.getJSONObject("json").getJSONObject("data").getString("userRecord");
				userSource = jsonObject.getJSONObject("json").getJSONObject("data").getString("userSource");
				userHome = jsonObject.getJSONObject("json").getJSONObject("data").getString("userHome");
				userPolitic = jsonObject.getJSONObject("json").getJSONObject("data").getString("userPolitic");
				userInd = jsonObject.getJSONObject("json").getJSONObject("data").getString("userInd");
				userInfo = jsonObject.getJSONObject("json").getJSONObject("data").getString("userInfo");
				// pic is forwarded as a string only; this handler queues no download for it.
				pic = jsonObject.getJSONObject("json").getJSONObject("data").getString("pic");
			
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

		// 广播送出
		Intent intentOut = new Intent(ConstantStudent.DETAIL_STUDENTINFO_RESULT);
		
		// The broadcast carries state, msg and all fourteen profile strings under the same names
		// as the JSON keys.
		intentOut.putExtra("state", state);
		intentOut.putExtra("msg", msg);
		
		intentOut.putExtra("userId", userId);
		intentOut.putExtra("userName", userName);
		intentOut.putExtra("userSex", userSex);
		intentOut.putExtra("userBirth", userBirth);
		intentOut.putExtra("userCollege", userCollege);
		intentOut.putExtra("userMajor", userMajor);
		intentOut.putExtra("userGrade", userGrade);
		intentOut.putExtra("userRecord", userRecord);
		intentOut.putExtra("userSource", userSource);
		intentOut.putExtra("userHome", userHome);
		intentOut.putExtra("userPolitic", userPolitic);
		intentOut.putExtra("userInd", userInd);
		intentOut.putExtra("userInfo", userInfo);
		intentOut.putExtra("pic", pic);
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);
	
	}

	// 收藏或取消收藏
	private void setFav(Intent intent) {
		
		MULog.i(TAG, "setZan");

		// All four extras go straight into the path. A missing extra becomes the text "null" in
		// the URL through string concatenation.
		String id = intent.getStringExtra("id");
		String operationType = intent.getStringExtra("operationType");
		String openInfoFlag = intent.getStringExtra("openInfoFlag");
		String type = intent.getStringExtra("type");
		// The current user id comes from the application object, not the intent, so callers need
		// not pass it.
		MUSoftApplication app = (MUSoftApplication) getApplication();
		
		String url = ConstantUrl.STUDENT_FAV + "id/" + id
				+ "/operationType/" + operationType
				+ "/openInfoFlag/" + openInfoFlag
				+ "/type/" + type 
				+ "/userId/" + app.getCodeUser();

		String state = "0";
		String msg = "未知错误，请重试~";

		// json解析
		JSONObject jsonObject = NKJobHttpUtil.getNetRequest(
				getApplicationContext(), url, ConstantCommon.NET_GET,
				null, false);

		// No data object is read. Only the server's state and msg report whether the favourite
		// change took effect.
		try {
			state = jsonObject.getJSONObject("json").getString("state");
			msg  = jsonObject.getJSONObject("json").getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();

		}

		// 广播送出
		Intent intentOut = new Intent(ConstantStudent.DETAIL_SETFAV_RESULT);

		intentOut.putExtra("state", state);
		intentOut.putExtra("msg", msg);
		// The request's id is echoed so the receiver knows which entry the change applied to.
		intentOut.putExtra("id", id);
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);
		
	}

	// 获取感兴趣列表
		private void getInterestList(Intent intent) {
			// The user id for the interest list also comes from MUSoftApplication.getCodeUser.
			MUSoftApplication app = (MUSoftApplication) getApplication();
			
			String pageType = intent.getStringExtra("pageType");
			String timestamp = intent.getStringExtra("timestamp");
			
			// Page size is fixed at 10. With timestamp "2" the path contains
			// "/pageNum/2/pageSize/10/userId/" followed by the current user id.
			String url = ConstantUrl.MY_INTEREST_STUDENT + "pageType/" + pageType
					+ "/pageNum/" + timestamp 
					+ "/pageSize/10"
					+ "/userId/" + app.getCodeUser();

			String state = "0";
			String msg = "未知错误，请重试~";

			int totalCount = 0;
			int pageNum = 0;

			// 拿bean
			ArrayList<Interest> list = null;
			// json解析
			JSONObject jsonObject = NKJobHttpUtil.getNetRequest(
					getApplicationContext(), url, ConstantCommon.NET_GET,
					null, false);

			try {
				state = jsonObject.getJSONObject("json").getString("state");
				msg  = jsonObject.getJSONObject("json").getString("msg");
				// Count, page number and list are read only when state is "1". Otherwise the
				// defaults of 0, 0 and null are sent.
				if(state.equals("1")) {

					// 获取data
					JSONObject jsonDatatotal = jsonObject.getJSONObject("json").getJSONObject("data");
					// 获取总数
					totalCount = jsonDatatotal.getInt("totalCount");

					// 该页数据是当前第几页
					if (jsonDatatotal.isNull("pageNum")) {
						pageNum = 0;
					} else {
						pageNum = jsonDatatotal.getInt("pageNum");
					}

					// Items are built by Interest.getInterestFromJSON from the "list" array inside
					// data.
					list = Interest.getInterestFromJSON(jsonDatatotal, "list");


				}
			} catch (JSONException e) {
				e.printStackTrace();

			}

			// 广播送出
			Intent intentOut = new Intent(ConstantStudent.NKJOB_INTEREST_RESULT);

			// The result action NKJOB_INTEREST_RESULT has no suffix, so every registered interest
			// receiver gets each reply.
			intentOut.putExtra("state", state);
			intentOut.putExtra("msg", msg);

			intentOut.putExtra("pageType", pageType);
			intentOut.putExtra("totalCount", totalCount);
			intentOut.putExtra("pageNum", pageNum);

			intentOut.putParcelableArrayListExtra("list", list);

			LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);
		}

		
		// 我的收藏
		private void getCollectList(Intent intent) {
			// The collect list is scoped to the current user from the application object, plus a
			// category typeId from the intent.
			MUSoftApplication app = (MUSoftApplication) getApplication();
			
			String pageType = intent.getStringExtra("pageType");
			String timestamp = intent.getStringExtra("timestamp");
			String typeId = intent.getStringExtra("typeId");
			
			// The category goes in the path under the lowercase key "typeid", as in the other
			// typed lists.
			String url = ConstantUrl.MY_FAV_LIST + "pageType/" + pageType
					+ "/pageNum/" + timestamp 
					+ "/pageSize/10/typeid/" + typeId 
					+ "/userId/" + app.getCodeUser();

			String state = "0";
			String msg = "未知错误，请重试~";

			int totalCount = 0;
			int pageNum = 0;

			// 拿bean
			ArrayList<Collect> list = null;
			// json解析
			JSONObject jsonObject = NKJobHttpUtil.getNetRequest(
					getApplicationContext(), url, ConstantCommon.NET_GET,
					null, false);

			try {
				state = jsonObject.getJSONObject("json").getString("state");
				msg  = jsonObject.getJSONObject("json").getString("msg");
				// Success again means state "1". totalCount must be present in data, or the
				// exception skips pageNum and the list.
				if(state.equals("1")) {

					// 获取data
					JSONObject jsonDatatotal = jsonObject.getJSONObject("json").getJSONObject("data");
					// 获取总数
					totalCount = jsonDatatotal.getInt("totalCount");

					// 该页数据是当前第几页
					if (jsonDatatotal.isNull("pageNum")) {
						pageNum = 0;
					} else {
						pageNum = jsonDatatotal.getInt("pageNum");
					}

					// Items are built by Collect.getCollectFromJSON from the "list" array inside
					// data.
					list = Collect.getCollectFromJSON(jsonDatatotal, "list");


				}
			} catch (JSONException e) {
				e.printStackTrace();

			}

			// 广播送出
			Intent intentOut = new Intent(ConstantStudent.NKJOB_COLLECT_RESULT + typeId);

			// The action built above is NKJOB_COLLECT_RESULT with typeId appended. For typeId "3"
			// the action is that constant followed by "3", so each receiver hears only its own
			// category. A null typeId appends "null".
			intentOut.putExtra("state", state);
			intentOut.putExtra("msg", msg);

			intentOut.putExtra("pageType", pageType);
			intentOut.putExtra("totalCount", totalCount);
			intentOut.putExtra("pageNum", pageNum);

			intentOut.putParcelableArrayListExtra("list", list);

			// The broadcast is sent before any download is queued, so the list reaches the
			// receiver without waiting on pictures.
			LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);
		
			// 为有图片的条目添加下载任务
			if (list != null && !list.isEmpty()) {
				// Items whose pic is null, empty or equal to ConstantCommon.IMG_NO are skipped.
				// Every other item gets one Task carrying its pic, its id, MODULE_COL and
				// FUNCTION_COL_PICSET, added to ThreadPool.instance.
				for (int j = 0; j < list.size(); j++) {
					// 设图
					if (list.get(j).getPic() == null
							|| list.get(j).getPic().equals("")
							|| list.get(j).getPic().equals(ConstantCommon.IMG_NO)) {
					} else {
						// 准备任务参数
						MUFileTransferSetting setting = new MUFileTransferSetting(
								list.get(j).getPic(), list.get(j).getId(), ConstantCommon.MODULE_COL, ConstantCommon.FUNCTION_COL_PICSET);
						// 生成任务
						Task t = new Task(setting, getApplicationContext());
						// 添加
						ThreadPool.instance.addTask(t);
					}
				}
			}
		}

	// 点赞或取消点赞
	private void setZan(Intent intent) {
		
		MULog.i(TAG, "setZan");

		// Both id and type are placed in the path as given; neither is checked here.
		String url = ConstantUrl.STUDENT_ISGOOD + "id/" + intent.getStringExtra("id")
				+ "/type/" + intent.getStringExtra("type");

		String state = "0";
		String msg = "未知错误，请重试~";

		// isgood stays empty unless the server reports state "1".
		String isgood = "";

		// json解析
		JSONObject jsonObject = NKJobHttpUtil.getNetRequest(
				getApplicationContext(), url, ConstantCommon.NET_GET,
				null, false);

		try {
			state = jsonObject.getJSONObject("json").getString("state");
			msg  = jsonObject.getJSONObject("json").getString("msg");
			// isgood is read from data only on success, so a failed toggle broadcasts an empty
			// isgood with the server's msg.
			if(state.equals("1")) {

				isgood = jsonObject.getJSONObject("json").getJSONObject("data").getString("isgood");
				
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

		// 广播送出
		Intent intentOut = new Intent(ConstantStudent.DETAIL_SETZAN_RESULT);

		intentOut.putExtra("state", state);
		intentOut.putExtra("msg", msg);
		// Receivers get state, msg and isgood; the item id is not echoed back for this action.
		intentOut.putExtra("isgood", isgood);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);
		
	}

	private void getGoodInfo(Intent intent) {
		
		// Reads the like count for one item, using the same id and type path as setZan.
		MULog.i(TAG, "getGoodInfo");

		String url = ConstantUrl.STUDENT_GOODINFO + "id/" + intent.getStringExtra("id")
				+ "/type/" + intent.getStringExtra("type");

		String state = "0";
		String msg = "未知错误，请重试~";

		String id = "";
		int goodnum = 0;

		// json解析
		JSONObject jsonObject = NKJobHttpUtil.getNetRequest(
				getApplicationContext(), url, ConstantCommon.NET_GET,
				null, false);

		try {
			state = jsonObject.getJSONObject("json").getString("state");
			msg  = jsonObject.getJSONObject("json").getString("msg");
			
			// data is read without checking state. If data or a key is missing, id stays empty and
			// goodnum 0, while the state and msg already read are kept.
			id = jsonObject.getJSONObject("json").getJSONObject("data").getString("id");
			goodnum = jsonObject.getJSONObject("json").getJSONObject("data").getInt("goodnum");
			
		} catch (JSONException e) {
			e.printStackTrace();

		}

		// 广播送出
		Intent intentOut = new Intent(ConstantStudent.DETAIL_GOODINFO_RESULT);

		intentOut.putExtra("state", state);
		intentOut.putExtra("msg", msg);
		// goodnum is sent as an int extra, so receivers must read it with an int getter.
		intentOut.putExtra("goodnum", goodnum);
		intentOut.putExtra("id", id);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);
		
	}

	// 获取招聘信息列表
	private void getRecruInfoList(Intent intent) {
		MULog.i(TAG, "getRecruInfoList");
		// pageType, timestamp and typeId all come from the caller. timestamp is the page cursor
		// sent as pageNum.
		String pageType = intent.getStringExtra("pageType");
		String timestamp = intent.getStringExtra("timestamp");
		String typeId = intent.getStringExtra("typeId");
		// For example, pageType "1", timestamp "2" and typeId "5" give STUDENT_RECRU +
		// "pageType/1/pageNum/2/pageSize/10/typeid/5".
		String url = ConstantUrl.STUDENT_RECRU + "pageType/" + pageType
				+ "/pageNum/" + timestamp 
				+ "/pageSize/10/typeid/" + typeId;

		String state = "0";
		String msg = "未知错误，请重试~";

		int totalCount = 0;
		int pageNum = 0;

		// 拿bean
		ArrayList<Recruitment> list = null;
		// json解析
		JSONObject jsonObject = NKJobHttpUtil.getNetRequest(
				getApplicationContext(), url, ConstantCommon.NET_GET,
				null, false);

		try {
			state = jsonObject.getJSONObject("json").getString("state");
			msg  = jsonObject.getJSONObject("json").getString("msg");
			// Only state "1" fills totalCount, pageNum and list. Otherwise list stays null.
			if(state.equals("1")) {

				// 获取data
				JSONObject jsonDatatotal = jsonObject.getJSONObject("json").getJSONObject("data");
				// 获取总数
				totalCount = jsonDatatotal.getInt("totalCount");

				// 该页数据是当前第几页
				if (jsonDatatotal.isNull("pageNum")) {
					pageNum = 0;
				} else {
					pageNum = jsonDatatotal.getInt("pageNum");
				}

				// Recruitment items are parsed with getRecruFromJSON, the parser also used for the
				// policy, notice, west and job lists.
				list = Recruitment.getRecruFromJSON(jsonDatatotal, "list");


			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

		// 广播送出
		Intent intentOut = new Intent(ConstantStudent.NKJOB_RECRU_RESULT + typeId);

		// The result action is NKJOB_RECRU_RESULT followed by typeId, so receivers must register
		// that same suffixed action.
		intentOut.putExtra("state", state);
		intentOut.putExtra("msg", msg);

		intentOut.putExtra("pageType", pageType);
		intentOut.putExtra("totalCount", totalCount);
		intentOut.putExtra("pageNum", pageNum);

		intentOut.putParcelableArrayListExtra("list", list);

		// Unlike the job-fair, notice, west and job lists, no picture downloads are queued for
		// recruitment items.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);

	}

	// 获取招聘会列表
	private void getJobfairInfoList(Intent intent) {
		// The job-fair list takes no typeId, so both its URL and its result action are unsuffixed.
		MULog.i(TAG, "getJobfairInfoList");
		String pageType = intent.getStringExtra("pageType");
		String timestamp = intent.getStringExtra("timestamp");
		
		String url = ConstantUrl.STUDENT_FAIR + "pageType/" + pageType
				+ "/pageNum/" + timestamp 
				+ "/pageSize/10";

		String state = "0";
		String msg = "未知错误，请重试~";

		int totalCount = 0;
		int pageNum = 0;

		// 拿bean
		ArrayList<Recruitment> list = null;
		// json解析
		JSONObject jsonObject = NKJobHttpUtil.getNetRequest(
				getApplicationContext(), url, ConstantCommon.NET_GET,
				null, false);

		try {
			state = jsonObject.getJSONObject("json").getString("state");
			msg  = jsonObject.getJSONObject("json").getString("msg");
			// Only state "1" fills totalCount, pageNum and list. Otherwise list stays null.
			if(state.equals("1")) {

				// 获取data
				JSONObject jsonDatatotal = jsonObject.getJSONObject("json").getJSONObject("data");
				// 获取总数
				totalCount = jsonDatatotal.getInt("totalCount");

				// 该页数据是当前第几页
				if (jsonDatatotal.isNull("pageNum")) {
					pageNum = 0;
				} else {
					pageNum = jsonDatatotal.getInt("pageNum");
				}

				// Job-fair rows use getJobFairFromJSON rather than the recruitment parser.
				list = Recruitment.getJobFairFromJSON(jsonDatatotal, "list");


			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

		// 广播送出
		Intent intentOut = new Intent(ConstantStudent.NKJOB_FAIR_RESULT);

		// The reply goes to NKJOB_FAIR_RESULT with the request's pageType echoed back.
		intentOut.putExtra("state", state);
		intentOut.putExtra("msg", msg);

		intentOut.putExtra("pageType", pageType);
		intentOut.putExtra("totalCount", totalCount);
		intentOut.putExtra("pageNum", pageNum);

		intentOut.putParcelableArrayListExtra("list", list);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);

		// 为有图片的条目添加下载任务
		if (list != null && !list.isEmpty()) {
			// Pictures come from getPiclink. Items whose link is null, empty or
			// ConstantCommon.IMG_NO are skipped, and every other item queues a Task under
			// MODULE_FAIR and FUNCTION_FAIR_PICSET.
			for (int j = 0; j < list.size(); j++) {
				// 设图
				if (list.get(j).getPiclink() == null
						|| list.get(j).getPiclink().equals("")
						|| list.get(j).getPiclink().equals(ConstantCommon.IMG_NO)) {
				} else {
					// 准备任务参数
					MUFileTransferSetting setting = new MUFileTransferSetting(
							list.get(j).getPiclink(), list.get(j).getId(), ConstantCommon.MODULE_FAIR, ConstantCommon.FUNCTION_FAIR_PICSET);
					// 生成任务
					Task t = new Task(setting, getApplicationContext());
					// 添加
					ThreadPool.instance.addTask(t);
				}
			}
		}
	}

	// 获取政策文件列表
	private void getPolicyInfoList(Intent intent) {
		// The policy list has the same paging shape as the job-fair list, with no typeId.
		MULog.i(TAG, "getPolicyInfoList");
		String pageType = intent.getStringExtra("pageType");
		String timestamp = intent.getStringExtra("timestamp");
		
		String url = ConstantUrl.STUDENT_POLICY + "pageType/" + pageType
				+ "/pageNum/" + timestamp 
				+ "/pageSize/10";

		String state = "0";
		String msg = "未知错误，请重试~";

		int totalCount = 0;
		int pageNum = 0;

		// 拿bean
		ArrayList<Recruitment> list = null;
		// json解析
		JSONObject jsonObject = NKJobHttpUtil.getNetRequest(
				getApplicationContext(), url, ConstantCommon.NET_GET,
				null, false);

		try {
			state = jsonObject.getJSONObject("json").getString("state");
			msg  = jsonObject.getJSONObject("json").getString("msg");
			// Only state "1" fills totalCount, pageNum and list. Otherwise list stays null.
			if(state.equals("1")) {

				// 获取data
				JSONObject jsonDatatotal = jsonObject.getJSONObject("json").getJSONObject("data");
				// 获取总数
				totalCount = jsonDatatotal.getInt("totalCount");

				// 该页数据是当前第几页
				if (jsonDatatotal.isNull("pageNum")) {
					pageNum = 0;
				} else {
					pageNum = jsonDatatotal.getInt("pageNum");
				}

				// Policy rows are parsed with getRecruFromJSON.
				list = Recruitment.getRecruFromJSON(jsonDatatotal, "list");


			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

		// 广播送出
		Intent intentOut = new Intent(ConstantStudent.NKJOB_POLICY_RESULT);

		intentOut.putExtra("state", state);
		intentOut.putExtra("msg", msg);

		intentOut.putExtra("pageType", pageType);
		intentOut.putExtra("totalCount", totalCount);
		intentOut.putExtra("pageNum", pageNum);

		intentOut.putParcelableArrayListExtra("list", list);

		// No picture downloads are queued for policy items.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);

	}

	// 获取通知公告列表
	private void getNoticeInfoList(Intent intent) {
		// The notice list takes only pageType and timestamp; its result action has no suffix.
		String pageType = intent.getStringExtra("pageType");
		String timestamp = intent.getStringExtra("timestamp");
		
		String url = ConstantUrl.STUDENT_NOTICE + "pageType/" + pageType
				+ "/pageNum/" + timestamp 
				+ "/pageSize/10";

		String state = "0";
		String msg = "未知错误，请重试~";

		int totalCount = 0;
		int pageNum = 0;

		// 拿bean
		ArrayList<Recruitment> list = null;
		// json解析
		JSONObject jsonObject = NKJobHttpUtil.getNetRequest(getApplicationContext(), url, ConstantCommon.NET_GET, null, false);

		try {
			state = jsonObject.getJSONObject("json").getString("state");
			msg  = jsonObject.getJSONObject("json").getString("msg");
			// Only state "1" fills totalCount, pageNum and list. Otherwise list stays null.
			if(state.equals("1")) {

				// 获取data
				JSONObject jsonDatatotal = jsonObject.getJSONObject("json").getJSONObject("data");
				// 获取总数
				totalCount = jsonDatatotal.getInt("totalCount");

				// 该页数据是当前第几页
				if (jsonDatatotal.isNull("pageNum")) {
					pageNum = 0;
				} else {
					pageNum = jsonDatatotal.getInt("pageNum");
				}

				// Notice rows are parsed with getRecruFromJSON.
				list = Recruitment.getRecruFromJSON(jsonDatatotal, "list");


			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

		// 广播送出
		Intent intentOut = new Intent(ConstantStudent.NKJOB_NOTICE_RESULT);

		intentOut.putExtra("state", state);
		intentOut.putExtra("msg", msg);

		intentOut.putExtra("pageType", pageType);
		intentOut.putExtra("totalCount", totalCount);
		intentOut.putExtra("pageNum", pageNum);

		intentOut.putParcelableArrayListExtra("list", list);

		// The broadcast is sent first; picture tasks for notice items are queued only after it.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);
		
		// 为有图片的条目添加下载任务
		if (list != null && !list.isEmpty()) {
			// Each item with a usable piclink gets one Task under MODULE_NOTICE and
			// FUNCTION_NOTICE_PICSET. Null, empty or IMG_NO links are skipped.
			for (int j = 0; j < list.size(); j++) {
				// 设图
				if (list.get(j).getPiclink() == null
						|| list.get(j).getPiclink().equals("")
						|| list.get(j).getPiclink().equals(ConstantCommon.IMG_NO)) {
				} else {
					// 准备任务参数
					MUFileTransferSetting setting = new MUFileTransferSetting(
							list.get(j).getPiclink(), list.get(j).getId(), ConstantCommon.MODULE_NOTICE, ConstantCommon.FUNCTION_NOTICE_PICSET);
					// 生成任务
					Task t = new Task(setting, getApplicationContext());
					// 添加
					ThreadPool.instance.addTask(t);
				}
			}
		}
		
	}

	// 获取西部计划列表
	private void getWestInfoList(Intent intent) {
		String pageType = intent.getStringExtra("pageType");
		String timestamp = intent.getStringExtra("timestamp");
		// typeId picks the category and is appended to both the URL and the result action.
		String typeId = intent.getStringExtra("typeId");
		
		String url = ConstantUrl.STUDENT_WEST + "pageType/" + pageType
				+ "/pageNum/" + timestamp 
				+ "/pageSize/10/typeid/" + typeId;

		String state = "0";
		// msg has no default here. A JSONException replaces it with the "no more data" text
		// instead of the generic retry message used elsewhere.
		String msg;

		int totalCount = 0;
		int pageNum = 0;

		// 拿bean
		ArrayList<Recruitment> list = null;
		// json解析
		JSONObject jsonObject = NKJobHttpUtil.getNetRequest(getApplicationContext(), url, ConstantCommon.NET_GET, null, false);

		try {
			state = jsonObject.getJSONObject("json").getString("state");
			msg  = jsonObject.getJSONObject("json").getString("msg");
			// Only state "1" fills totalCount, pageNum and list. Otherwise list stays null.
			if(state.equals("1")) {

				// 获取data
				JSONObject jsonDatatotal = jsonObject.getJSONObject("json").getJSONObject("data");
				// 获取总数
				totalCount = jsonDatatotal.getInt("totalCount");

				// 该页数据是当前第几页
				if (jsonDatatotal.isNull("pageNum")) {
					pageNum = 0;
				} else {
					pageNum = jsonDatatotal.getInt("pageNum");
				}

				list = Recruitment.getRecruFromJSON(jsonDatatotal, "list");


			}
		} catch (JSONException e) {
			// This branch also runs when state is "1" but data is malformed, so the reply then
			// carries state "1" with the "no more data" message.
			msg = "没有更多的数据";
			e.printStackTrace();

		}

		// 广播送出
		Intent intentOut = new Intent(ConstantStudent.NKJOB_WEST_RESULT + typeId);

		// The action built above is NKJOB_WEST_RESULT followed by typeId.
		intentOut.putExtra("state", state);
		intentOut.putExtra("msg", msg);

		intentOut.putExtra("pageType", pageType);
		intentOut.putExtra("totalCount", totalCount);
		intentOut.putExtra("pageNum", pageNum);

		intentOut.putParcelableArrayListExtra("list", list);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);

		// 为有图片的条目添加下载任务
		if (list != null && !list.isEmpty()) {
			// Pictures are queued per item under MODULE_WEST and FUNCTION_WEST_PICSET, skipping
			// null, empty or IMG_NO links.
			for (int j = 0; j < list.size(); j++) {
				// 设图
				if (list.get(j).getPiclink() == null
						|| list.get(j).getPiclink().equals("")
						|| list.get(j).getPiclink().equals(ConstantCommon.IMG_NO)) {
				} else {
					// 准备任务参数
					MUFileTransferSetting setting = new MUFileTransferSetting(
							list.get(j).getPiclink(), list.get(j).getId(), ConstantCommon.MODULE_WEST, ConstantCommon.FUNCTION_WEST_PICSET);
					// 生成任务
					Task t = new Task(setting, getApplicationContext());
					// 添加
					ThreadPool.instance.addTask(t);
				}
			}
		}
		
	}

	// 获取就业信息列表
	private void getJobInfoList(Intent intent) {
		String pageType = intent.getStringExtra("pageType");
		String timestamp = intent.getStringExtra("timestamp");
		// typeId selects the job category for both the URL and the suffixed result action.
		String typeId = intent.getStringExtra("typeId");
		
		String url = ConstantUrl.STUDENT_JOB + "pageType/" + pageType
				+ "/pageNum/" + timestamp 
				+ "/pageSize/10/typeid/" + typeId;

		String state = "0";
		String msg = "未知错误，请重试~";

		int totalCount = 0;
		int pageNum = 0;

		// 拿bean
		ArrayList<Recruitment> list = null;
		// json解析
		JSONObject jsonObject = NKJobHttpUtil
				.getNetRequest(getApplicationContext(), url, ConstantCommon.NET_GET, null, false);

		try {
			// state and msg are read before the success check, so a failure reply still carries
			// the server's message.
			state = jsonObject.getJSONObject("json").getString("state");
			msg  = jsonObject.getJSONObject("json").getString("msg");
			if(state.equals("1")) {

				// 获取data
				JSONObject jsonDatatotal = jsonObject.getJSONObject("json").getJSONObject("data");
				// 获取总数
				totalCount = jsonDatatotal.getInt("totalCount");

				// 该页数据是当前第几页
				if (jsonDatatotal.isNull("pageNum")) {
					pageNum = 0;
				} else {
					pageNum = jsonDatatotal.getInt("pageNum");
				}

				// Job rows are parsed with getRecruFromJSON from the "list" array.
				list = Recruitment.getRecruFromJSON(jsonDatatotal, "list");


			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

		// 广播送出
		Intent intentOut = new Intent(ConstantStudent.NKJOB_JOB_RESULT + typeId);

		// The action built above is NKJOB_JOB_RESULT followed by typeId. The payload matches the
		// other paged lists.
		intentOut.putExtra("state", state);
		intentOut.putExtra("msg", msg);

		intentOut.putExtra("pageType", pageType);
		intentOut.putExtra("totalCount", totalCount);
		intentOut.putExtra("pageNum", pageNum);

		intentOut.putParcelableArrayListExtra("list", list);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intentOut);

		// 为有图片的条目添加下载任务
		if (list != null && !list.isEmpty()) {
			// Pictures are queued per item under MODULE_JOB and FUNCTION_JOB_PICSET after the
			// broadcast, skipping null, empty or IMG_NO links.
			for (int j = 0; j < list.size(); j++) {
				// 设图
				if (list.get(j).getPiclink() == null
						|| list.get(j).getPiclink().equals("")
						|| list.get(j).getPiclink().equals(ConstantCommon.IMG_NO)) {
				} else {
					// 准备任务参数
					MUFileTransferSetting setting = new MUFileTransferSetting(
							list.get(j).getPiclink(), list.get(j).getId(), ConstantCommon.MODULE_JOB, ConstantCommon.FUNCTION_JOB_PICSET);
					// 生成任务
					Task t = new Task(setting, getApplicationContext());
					// 添加
					ThreadPool.instance.addTask(t);
				}
			}
		}

	}

}
