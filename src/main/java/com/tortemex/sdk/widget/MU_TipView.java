/*
 * Centred text view used as a list's empty view, switching between loading and empty text through
 * setOnRefresh.
 */
package com.tortemex.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表的空视图：加载中显示“加载中…”，否则显示“暂无数据，点击重试”；
 * 点击重试由使用者通过setOnClickListener设置
 */
public class MU_TipView extends TextView {
	private static final String TEXT_LOADING = "加载中…";
	private static final String TEXT_EMPTY = "暂无数据，点击重试";

	public MU_TipView(Context context) {
		super(context);
		init();
	}

	public MU_TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		// Clickable so that a click listener set by the user of the view receives taps for the
		// retry.
		setClickable(true);
		// Starts in the empty state until a caller reports loading.
		setOnRefresh(false);
	}

	/**
	 * 设置加载状态
	 * 
	 * @param refresh
	 *            true 显示加载中，false 显示暂无数据，点击重试
	 */
	public void setOnRefresh(boolean refresh) {
		setText(refresh ? TEXT_LOADING : TEXT_EMPTY);
	}
}
