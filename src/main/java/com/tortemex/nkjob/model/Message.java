/*
 * Holds one message entry in public string fields. Unlike the other list items here, its
 * getTimeStamp returns null rather than an empty string.
 */
package com.tortemex.nkjob.model;

import com.tortemex.sdk.model.IFListItem;

/**
 * 消息类
 */
public class Message implements IFListItem {
	public String id;
	public String msgTime;
	public String msgType;
	public String name;
	public String msg;
	public String flag;
	public String openTime;
	public String url;
	public String location;

	@Override
	public String getTimeStamp() {
		return null;
	}
}
