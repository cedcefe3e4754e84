/*
 * Holds one page of college entries with msg and state; getListItem returns the page's CollegeInfo
 * list from the data block.
 */
package com.tortemex.nkjob.model;

import com.tortemex.sdk.model.IFListData;
import com.tortemex.sdk.model.IFListItem;

import java.util.List;

/**
 * 高校数据类
 */
public class JsonCollegeInfo implements IFListData {
	public String msg;
	public String state;
	public ListData data;

	public class ListData {
		public int pagenum;
		public List<CollegeInfo> list;
		public int totalCount;
	}

	@Override
	public List<? extends IFListItem> getListItem() {
		return data.list;
	}
}
