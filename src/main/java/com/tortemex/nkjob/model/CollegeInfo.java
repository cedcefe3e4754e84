/*
 * Holds one college list entry in public string fields; getTimeStamp always returns an empty
 * string.
 */
package com.tortemex.nkjob.model;

import com.tortemex.sdk.model.IFListItem;

/**
 * 高校数据类
 */
public class CollegeInfo implements IFListItem {
	public String id;
	public String title;
	public String content;
	public String url;
	public String istop;
	public String time;
	public String read;

	@Override
	public String getTimeStamp() {
		return "";
	}
}
