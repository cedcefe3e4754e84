/*
 * Wraps one picture request as a Runnable; run passes the stored setting and context to
 * MUFileTransfer.doGet on whatever thread executes it.
 */
package com.tortemex.mu.util;

import android.content.Context;

import com.tortemex.sdk.util.MUFileTransferSetting;

public class Task implements Runnable {    

    MUFileTransferSetting setting;
	Context c;
    /**
     * Only stored and returned by the accessors; nothing in this class sets it by itself.
     */
    private long taskId;                      

    public Task(MUFileTransferSetting setting, Context c) {
        this.setting = setting;
        this.c = c;                      
    }
    
    @Override    
    public void run() { 
		MUFileTransfer.doGet(setting, c);
    }

    public long getTaskId() {
        return taskId;
    }
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

}
