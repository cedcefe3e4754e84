/*
 * Builds alert dialogs with one or two buttons and progress dialogs from 0 to 100. Each kind comes
 * in a make variant that returns the dialog without showing it and a show variant that also
 * displays it. Every call starts a new builder or dialog, so no state is shared between calls. A
 * null button label falls back to a fixed default text.
 */
package com.tortemex.mu.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 自定义dialog.
 */
public class MU_Dialog {

	/**
	 * @param mContext
	 *            上下文
	 * @param mMsg
	 *            消息内容
	 * @param mTitle
	 *            标题
	 * @param btnText
	 *            按钮文字
	 * @param mClick
	 *            点击事件
	 * @return AlertDialog
	 */
	public static AlertDialog makeDoneDialog(Context mContext, String mMsg,
			String mTitle, String btnText,
			DialogInterface.OnClickListener mClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(mMsg).setTitle(mTitle);
		// A null label gets the default positive text; the listener is passed through unchanged in
		// both branches.
		if (null == btnText) {
			builder.setPositiveButton("确定", mClick);
		} else {
			builder.setPositiveButton(btnText, mClick);
		}
		return builder.create();
	}

	public static AlertDialog showDoneDialog(Context mContext, String mMsg,
			String mTitle, String btnText,
			DialogInterface.OnClickListener mClick) {
		AlertDialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(mMsg).setTitle(mTitle);
		if (null == btnText) {
			builder.setPositiveButton("确定", mClick);
		} else {
			builder.setPositiveButton(btnText, mClick);
		}
		dialog = builder.create();
		// Shown before returning, so the caller receives a visible dialog it can dismiss later.
		dialog.show();
		return dialog;
	}

	public static AlertDialog makeDoneCancelDialog(Context mContext,
			String mMsg, String mTitle, String mBtnText1,
			DialogInterface.OnClickListener mClick1, String mBtnText2,
			DialogInterface.OnClickListener mClick2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(mMsg).setTitle(mTitle);
		if (null == mBtnText1) {
			builder.setPositiveButton("确定", mClick1);
		} else {
			builder.setPositiveButton(mBtnText1, mClick1);
		}
		// The negative label falls back on its own, independent of the positive one, so either
		// label may be null alone.
		if (null == mBtnText2) {
			builder.setNegativeButton("取消", mClick2);
		} else {
			builder.setNegativeButton(mBtnText2, mClick2);
		}
		return builder.create();
	}

	/**
	 * @param mContext
	 * @param mMsg
	 * @param mTitle
	 * @param mBtnText1
	 * @param mClick1
	 * @param mBtnText2
	 * @param mClick2
	 * @return void
	 */
	public static void showDoneCancelDialog(Context mContext, String mMsg,
			String mTitle, String mBtnText1,
			DialogInterface.OnClickListener mClick1, String mBtnText2,
			DialogInterface.OnClickListener mClick2) {
		// Unlike the other show method this returns nothing, so the dialog can only be closed
		// through its own buttons or by the platform.
		AlertDialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(mMsg).setTitle(mTitle);
		if (null == mBtnText1) {
			builder.setPositiveButton("确定", mClick1);
		} else {
			builder.setPositiveButton(mBtnText1, mClick1);
		}
		if (null == mBtnText2) {
			builder.setNegativeButton("取消", mClick2);
		} else {
			builder.setNegativeButton(mBtnText2, mClick2);
		}
		dialog = builder.create();
		dialog.show();
	}

	public static ProgressDialog makeProgressDialog(Context mContext, String mMsg,
			String mTitle, int mType) {
		ProgressDialog progDialog;
		progDialog = new ProgressDialog(mContext);
		// mType 0 gives a horizontal bar and 1 a spinner; any other value skips setProgressStyle
		// and keeps ProgressDialog's default style, which is the spinner.
		if (0 == mType) {
			progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置水平进度条
		} else if (1 == mType) {
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置圆形进度条
		}
		progDialog.setMessage(mMsg);// 设置内容
		progDialog.setTitle(mTitle);// 设置标题
		// Progress starts at 0 with a maximum of 100, so a later setProgress(45) reads as 45
		// percent.
		progDialog.setProgress(0);// 设置当前值
		progDialog.setMax(100);// 设置最大值
		return progDialog;
	}
	
	public static ProgressDialog showProgressDialog(Context mContext, String mMsg,
			String mTitle, int mType) {
		ProgressDialog progDialog;
		progDialog = new ProgressDialog(mContext);
		if (0 == mType) {
			progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置水平进度条
		} else if (1 == mType) {
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置圆形进度条
		}
		progDialog.setMessage(mMsg);// 设置内容
		progDialog.setTitle(mTitle);// 设置标题
		progDialog.setProgress(0);// 设置当前值
		progDialog.setMax(100);// 设置最大值
		// Same setup as makeProgressDialog, then shown at once before being returned.
		progDialog.show();
		return progDialog;
	}
}
