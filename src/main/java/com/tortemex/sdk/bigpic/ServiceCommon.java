/*
 * An IntentService that turns SEND_COMMON_BIGIMG intents into download Tasks queued on the shared
 * ThreadPool, so the download itself runs on a pool thread.
 */
package com.tortemex.sdk.bigpic;

import android.app.IntentService;
import android.content.Intent;
import com.tortemex.sdk.util.ThreadPool;

/*
 * 类名：ServiceCommon
 * 功能：公用service，处理大图请求
 */
public class ServiceCommon extends IntentService {
	private static String TAG = "ServiceCommon ";

	public ServiceCommon() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		// An intent with no action makes getAction return null, and this call then throws.
		if (action.equals(ConstantCommon.SEND_COMMON_BIGIMG)) {// 大图
			requireBigImg(intent.getStringExtra("itemId"), intent.getStringExtra("imgPath"));
		}

	}
	/**
	 * 请求大图服务
	 */
	private void requireBigImg(String itemId, String imgPath) {
		BigImageTransferSetting setting = new BigImageTransferSetting(imgPath, itemId, ConstantCommon.MODULE_BIGIMG, 0);
		// The application context is passed so the queued task does not hold on to this service.
		Task task = new Task(setting,getApplicationContext());
		ThreadPool.instance.addTask(task);
	}

	
}
