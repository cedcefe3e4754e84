/*
 * List response envelope whose payload wraps the item list in a nested object, exposed through
 * getListItem.
 */
package com.tortemex.sdk.model;

import java.util.List;

public class IFJsonList<T extends IFListItem> implements IFListData{
	public String msg;
	public String state;
	public M<T> data;
	public static class M<T> {
		public List<T> list;
	}
	@Override
	public List<? extends IFListItem> getListItem() {
		return data.list;
	}

}
