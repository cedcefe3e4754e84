/*
 * A Runnable that calls BigImageFileTransfer.doGet with its setting and context; run never reads
 * the settable taskId.
 */
package com.tortemex.sdk.bigpic;

import android.content.Context;

public class Task implements Runnable {
	private long taskId;

	BigImageTransferSetting setting;
	Context context;

	public Task(BigImageTransferSetting setting, Context context) {
		this.setting = setting;
		this.context = context;
	}
	@Override
	public void run() {
		BigImageFileTransfer.doGet(setting, context);
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

}
