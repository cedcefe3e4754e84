/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu): a
 * FrameLayout holding the content ("above") and the menu ("behind"). The menu is shown over the
 * content, leaving behindOffset pixels of the content visible on the side away from the menu,
 * and is hidden (GONE) while the content shows. No slide animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** 菜单在左侧（默认）/右侧 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	/** 从内容边缘（48dp 内）滑动打开菜单 */
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout above;
	private final FrameLayout behind;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	/** Shadow and fade only show while the menu slides, which the stand-in leaves out: kept only. */
	private int shadowWidth;
	private float fadeDegree;
	/** 边缘按下的位置，-1 表示没有 */
	private float downX = -1;

	public SlidingMenu(Context context) {
		super(context);
		above = new FrameLayout(context);
		behind = new FrameLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.GONE);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		// Modes other than RIGHT lay out as LEFT; the library's LEFT_RIGHT has no match.
		lp.leftMargin = mode == RIGHT ? behindOffset : 0;
		lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
		behind.setLayoutParams(lp);
		behind.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		behind.setVisibility(View.GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** 菜单打开时点内容露出的一边即关闭；关闭时从菜单一侧边缘滑向内容即打开 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		int w = getWidth();
		int action = ev.getActionMasked();
		if (isMenuShowing()) {
			boolean onContent = mode == RIGHT ? x < behindOffset : x > w - behindOffset;
			if (action == MotionEvent.ACTION_DOWN && onContent) {
				showContent();
				return true;
			}
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			float margin = 48 * getResources().getDisplayMetrics().density;
			boolean atEdge = mode == RIGHT ? x > w - margin : x < margin;
			// Only the margin mode opens by swipe; the library's fullscreen mode swipes anywhere.
			downX = touchModeAbove == TOUCHMODE_MARGIN && atEdge ? x : -1;
		} else if (action == MotionEvent.ACTION_MOVE && downX >= 0) {
			float moved = mode == RIGHT ? downX - x : x - downX;
			if (moved > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				downX = -1;
				showMenu();
				return true;
			}
		}
		return false;
	}
}
