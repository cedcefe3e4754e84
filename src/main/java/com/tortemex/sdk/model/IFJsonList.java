package com.tortemex.sdk.model;

import java.util.List;

public class IFJsonList<T extends IFListItem> implements IFListData{
	public String msg;
	public String state;
	public M data;
	public class M {
		public List<T> list;
	}
	@Override
	public List<? extends IFListItem> getListItem() {
		return data.list;
	}

}
