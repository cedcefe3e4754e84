/*
 * Base list adapter that reports count, item and id from a shared data list. Subclasses supply
 * only getView and can use the context to inflate rows.
 */
package com.tortemex.sdk.action.list;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据列表data和上下文c，子类只需实现getView
 *
 * @param <T> 列表项类型
 */
public abstract class IFListAdapter<T> extends BaseAdapter {
	/** 列表数据，与ListConfiguration中的data为同一个列表 */
	protected List<T> data;
	/** 上下文，子类用于inflate布局 */
	protected Context c;

	public IFListAdapter(List<T> data, Context c) {
		this.data = data;
		this.c = c;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows and getItem is never
		// called.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids shift when items are inserted or removed.
		return position;
	}
}
