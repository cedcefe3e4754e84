/*
 * Shows short text messages: a static helper makes and shows a fresh short toast, and each
 * instance method reuses one toast built in the constructor, setting its text, duration and screen
 * position before showing it.
 */
package com.tortemex.sdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MU_Toast extends Toast {

	/**
	 * Created once in the constructor with empty text; every show method reuses it, so a new
	 * message replaces the text of the same toast.
	 */
	Toast toast;
	Context context;
	
	/**
	 * Needs no instance and shares nothing with the reused toast field.
	 */
	public static void showDefaultToast(Context context,String info) {
	// 初始化一个提示框
		Toast toast = Toast.makeText(context, info,
			Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * The instance itself is not what gets shown; the show methods all act on the inner toast
	 * field.
	 */
	public MU_Toast(Context context) {
	super(context);
	this.context = context;
	//初始一个自定义提示框
	toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	/**
	 * 底部显示的自定义提示框
	 * @param info
	 */
	public void showBottomLongToast(String info) {
	toast.setText(info);
	// The gravity call that follows places it at the bottom, lifted 100 pixels from the edge.
	toast.setDuration(Toast.LENGTH_LONG);
	//该方法设置提示框显示的位置CENTER(中间)、BOTTOM(底部)、TOP(顶部)
	toast.setGravity(Gravity.BOTTOM, 0, 100);
	toast.show();
	}
	
	/**
	 * 中间显示的自定义提示框
	 * @param info
	 */
	public void showCenterLongToast(String info) {
	toast.setText(info);
	toast.setDuration(Toast.LENGTH_LONG);
	//该方法设置提示框显示的位置CENTER(中间)、BOTTOM(底部)、TOP(顶部)
	toast.setGravity(Gravity.CENTER, 0, 0);
	toast.show();
	}
	
	/**
	 * 顶部显示的自定义提示框
	 * @param info
	 */
	public void showTopLongToast(String info) {
	toast.setText(info);
	toast.setDuration(Toast.LENGTH_LONG);
	//该方法设置提示框显示的位置CENTER(中间)、BOTTOM(底部)、TOP(顶部)
	toast.setGravity(Gravity.TOP, 0, 100);
	toast.show();
	}
	
	/**
	 * 底部显示的自定义提示框
	 * @param info
	 */
	public void showBottomShortToast(String info) {
	toast.setText(info);
	toast.setDuration(Toast.LENGTH_SHORT);
	//该方法设置提示框显示的位置CENTER(中间)、BOTTOM(底部)、TOP(顶部)
	toast.setGravity(Gravity.BOTTOM, 0, 100);
	toast.show();
	}
	
	/**
	 * 中间显示的自定义提示框
	 * @param info
	 */
	public void showCenterShortToast(String info) {
	toast.setText(info);
	toast.setDuration(Toast.LENGTH_SHORT);
	//该方法设置提示框显示的位置CENTER(中间)、BOTTOM(底部)、TOP(顶部)
	toast.setGravity(Gravity.CENTER, 0, 0);
	toast.show();
	}
	
	/**
	 * 顶部显示的自定义提示框
	 * @param info
	 */
	public void showTopShortToast(String info) {
	toast.setText(info);
	toast.setDuration(Toast.LENGTH_SHORT);
	//该方法设置提示框显示的位置CENTER(中间)、BOTTOM(底部)、TOP(顶部)
	toast.setGravity(Gravity.TOP, 0, 100);
	toast.show();
	}
	
	

}
