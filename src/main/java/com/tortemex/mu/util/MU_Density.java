/*
 * Converts a length in density-independent pixels to whole screen pixels, using the display
 * density of the given context.
 */
package com.tortemex.mu.util;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class MU_Density {

	/**
	 * dip转为像素，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
