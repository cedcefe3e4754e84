/*
 * Adds a growing header row and a load-more footer row to ListView. Touch events drive the header
 * height: moves grow it with damping, and release either starts a refresh or collapses it. A
 * release after an upward drag arms a check that runs when scrolling goes idle and may start
 * loading more. The flags mPullRefreshing and mPullLoading block repeat callbacks until the caller
 * resets them with stopRefresh or stopLoadMore.
 */
package com.tortemex.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView：
 * 1、第0行是下拉头（不可点击），数据行从位置1开始；最后一行是“查看更多”脚；
 * 2、在顶部下拉超过阈值后松手，回调onRefresh；startRefresh也回调onRefresh；
 * 3、点击脚或滚动到底部停下时回调onLoadMore（需setPullLoadEnable(true)）；
 * 4、请求结束后由使用者调用stopRefresh/stopLoadMore复位。
 */
public class MU_XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 下拉刷新与加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 下拉阻尼：手指移动距离与下拉头增高的比例 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 触发刷新的下拉头高度，dip */
	private static final int REFRESH_HEIGHT_DIP = 60;

	private static final String HEADER_NORMAL = "下拉刷新";
	private static final String HEADER_READY = "松开刷新";
	private static final String HEADER_REFRESHING = "正在刷新…";
	private static final String FOOTER_NORMAL = "查看更多";
	private static final String FOOTER_LOADING = "正在加载…";

	private IXListViewListener mListener;

	private TextView mHeaderView;
	private TextView mFooterView;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;

	private String mRefreshTime = "";
	/** 下拉头当前高度，px */
	private int mHeaderHeight = 0;
	/** 触发刷新的高度，px */
	private int mRefreshHeight;
	private float mLastY = -1;
	/** 按下时的位置 */
	private float mDownY;
	/** 上滑松手后，滚动停下时检查是否加载更多 */
	private boolean mLoadOnIdle = false;

	public MU_XListView(Context context) {
		super(context);
		init(context);
	}

	public MU_XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Rounded to whole pixels: at density 2, 60dp becomes 120 px.
		mRefreshHeight = (int) (REFRESH_HEIGHT_DIP
				* context.getResources().getDisplayMetrics().density + 0.5f);
		// The list listens to its own scroll state. A later setOnScrollListener call replaces this
		// listener, and load-more on idle then stops.
		super.setOnScrollListener(this);

		// 下拉头：高度为0时不可见，下拉时增高
		mHeaderView = new RowView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so tapping the header fires no item click.
		addHeaderView(mHeaderView, null, false);
		updateHeaderText();

		// 加载更多脚：点击加载，不可用时高度为0
		mFooterView = new RowView(context);
		mFooterView.setGravity(Gravity.CENTER);
		// Footer padding is a quarter of the refresh height, 30 px at density 2.
		int padding = mRefreshHeight / 4;
		mFooterView.setPadding(0, padding, 0, padding);
		mFooterView.setText(FOOTER_NORMAL);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added with no data and not selectable; its own click listener handles taps.
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * 启用/禁用下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// While a refresh is running the header stays open even when pulling is disabled;
		// stopRefresh collapses it later.
		if (!enable && !mPullRefreshing) {
			updateHeaderHeight(0);
		}
	}

	/**
	 * 启用/禁用加载更多，禁用时隐藏脚
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		ViewGroup.LayoutParams lp = mFooterView.getLayoutParams();
		// A footer height of 0 makes RowView measure it as zero, which hides it without removing
		// it from the list.
		lp.height = enable ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
		mFooterView.setLayoutParams(lp);
		if (!enable) {
			// Any load in progress is dropped, so a later stopLoadMore is harmless.
			mPullLoading = false;
			mFooterView.setText(FOOTER_NORMAL);
		}
	}

	/**
	 * 设置下拉头显示的最后刷新时间
	 */
	public void setRefreshTime(String time) {
		mRefreshTime = time == null ? "" : time;
		updateHeaderText();
	}

	/**
	 * 进入刷新状态并回调onRefresh
	 */
	public void startRefresh() {
		mPullRefreshing = true;
		// With pulling disabled the listener is still called, but the header stays collapsed.
		if (mEnablePullRefresh) {
			updateHeaderHeight(mRefreshHeight);
		}
		updateHeaderText();
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	/**
	 * 刷新结束，收起下拉头
	 */
	public void stopRefresh() {
		mPullRefreshing = false;
		updateHeaderHeight(0);
	}

	/**
	 * 进入加载更多状态并回调onLoadMore，正在加载或未启用时不处理
	 */
	private void startLoadMore() {
		// Ignores repeat taps or idle events until stopLoadMore clears the flag.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText(FOOTER_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/**
	 * 加载更多结束，脚复位
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setText(FOOTER_NORMAL);
	}

	private void updateHeaderHeight(float height) {
		// Clamped at 0, because an upward drag adds a negative delta.
		mHeaderHeight = Math.max(0, (int) height);
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = mHeaderHeight;
		mHeaderView.setLayoutParams(lp);
		updateHeaderText();
	}

	private void updateHeaderText() {
		String state;
		if (mPullRefreshing) {
			state = HEADER_REFRESHING;
		} else if (mHeaderHeight >= mRefreshHeight) {
			state = HEADER_READY;
		} else {
			state = HEADER_NORMAL;
		}
		if (mRefreshTime.length() > 0) {
			state += "\n最近更新：" + mRefreshTime;
		}
		mHeaderView.setText(state);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Masking out the pointer index lets secondary-finger events fall into the default case.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mDownY = mLastY;
			mLoadOnIdle = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// -1 means no DOWN was seen for this gesture, so the first MOVE sets the start point
			// and yields a delta of 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
				mDownY = mLastY;
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在顶部向下拉，或下拉头已拉出时，改变下拉头高度
			if (mEnablePullRefresh && !mPullRefreshing
					&& getFirstVisiblePosition() == 0
					&& (mHeaderHeight > 0 || deltaY > 0)) {
				// A 90 px downward move adds 50 px. Reaching 120 px from closed takes 216 px of
				// finger travel.
				updateHeaderHeight(mHeaderHeight + deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 手指向上滑动过，滚动停下时若脚可见则加载更多
			mLoadOnIdle = mLastY != -1 && ev.getRawY() < mDownY;
			mLastY = -1;
			// 松手：超过阈值则刷新，否则收起
			if (!mPullRefreshing && mHeaderHeight > 0) {
				// A gesture that opened the header never also triggers load more.
				mLoadOnIdle = false;
				if (mEnablePullRefresh && mHeaderHeight >= mRefreshHeight) {
					startRefresh();
				} else {
					updateHeaderHeight(0);
				}
			}
			break;
		default:
			break;
		}
		// The list always handles the event too, so normal scrolling and item clicks go on.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 用户上滑后滚动停止，脚可见（最后一项）且有数据，则加载更多
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mLoadOnIdle
				&& getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			mLoadOnIdle = false;
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 下拉头和脚：ListView把高度为0的行按内容测量，这里让高度为0的行不占位置
	 */
	private static class RowView extends TextView {
		RowView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// The row is measured first so its width stays right; the height is then forced to 0
			// when the layout height is 0.
			if (getLayoutParams().height == 0) {
				setMeasuredDimension(getMeasuredWidth(), 0);
			}
		}
	}
}
