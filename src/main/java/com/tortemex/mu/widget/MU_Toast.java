/*
 * Reuses the single Toast made in the constructor for every message, so each show method resets
 * the text, duration and position of that same toast instead of making a new one.
 */
package com.tortemex.mu.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 自定义Toast
 */
public class MU_Toast extends Toast {
	Context context;
	Toast toast;
	public MU_Toast(Context context) {
		super(context);
		this.context = context;
		// Created with empty text; each show method sets its own text before calling show.
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}
	/**
	 * @param str
	 * @return void
	 */
	public void showBottomLongToast(String str) {
		toast.setText(str);
		toast.setDuration(Toast.LENGTH_LONG);
		// Bottom and top toasts are offset 100 pixels from the screen edge, while centred ones use
		// no offset.
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.show();
	}
	public void showCenterLongToast(String str) {
		toast.setText(str);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public void showTopLongToast(String str) {
		toast.setText(str);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 100);
		toast.show();
	}
	public void showBottomShortToast(String str) {
		toast.setText(str);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.show();
	}
	public void showCenterShortToast(String str) {
		toast.setText(str);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public void showTopShortToast(String str) {
		toast.setText(str);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 100);
		toast.show();
	}
	
	
	
	
}
