/*
 * Holds one notice entry, with a piclink that the college and policy entries lack; getTimeStamp
 * always returns an empty string.
 */
package com.tortemex.nkjob.model;

import com.tortemex.sdk.model.IFListItem;

/**
 * 通知数据类
 */
public class NoticeInfo implements IFListItem {
	public String id;
	public String title;
	public String content;
	public String url;
	public String istop;
	public String time;
	public String piclink;
	public String read;

	@Override
	public String getTimeStamp() {
		return "";
	}
}
