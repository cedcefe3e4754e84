package com.tortemex.sdk.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * @title  MU_Dialog.java
 * @description 弹窗
 */
public class MU_Dialog {

	/**
	 * 确定窗口生成
	 * @param context  窗口上下文
	 * @param msg  窗口文字
	 * @param title  窗口标题
	 * @param doneStr  确定按钮显示文字
	 * @param doneListener   确定按钮监听
	 * @return  窗口
	 */
	public static AlertDialog makeDoneDialog(Context context,
			String msg,
			String title,
			String doneStr,
			DialogInterface.OnClickListener doneListener){
		// Builds the dialog without showing it; the caller decides when to call show(). A null msg
		// or title is passed straight to the builder.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setTitle(title);
		// A null doneStr falls back to the fixed label "确定"; an empty string is kept as given and
		// gives a blank button label.
		if(doneStr==null){
			builder.setPositiveButton("确定", doneListener);	
		}else{
			builder.setPositiveButton(doneStr, doneListener);	
		}	
		return builder.create();
	}
	
	/**
	 * 确定窗口显示
	 * @param context  窗口上下文
	 * @param msg  窗口文字
	 * @param title  窗口标题
	 * @param doneStr  确定按钮显示文字
	 * @param doneListener   确定按钮监听
	 * @return  窗口
	 */
	public static AlertDialog showDoneDialog(Context context,String msg,String title,String doneStr,DialogInterface.OnClickListener doneListener){
		// Same construction as makeDoneDialog, but the dialog is shown before it is returned, so
		// the context must be able to host a window at call time.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setTitle(title);
		if(doneStr==null){
			builder.setPositiveButton("确定", doneListener);	
		}else{
			builder.setPositiveButton(doneStr, doneListener);	
		}	
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
	
	/**
	 * 确定取消窗口生成
	 * @param context  窗口上下文
	 * @param msg  窗口文字
	 * @param title  窗口标题
	 * @param doneStr  确定按钮显示文字
	 * @param doneListener   确定按钮监听
	 * @param cancelStr  取消按钮显示文字
	 * @param cancelListener  取消按钮监听
	 * @return  窗口
	 */
	public static AlertDialog makeDoneCancelDialog(Context context,
			String msg,
			String title,
			String doneStr,
			DialogInterface.OnClickListener doneListener,
			String cancelStr,
			DialogInterface.OnClickListener cancelListener){
		// Built but not shown. Each button label falls back to its fixed default only when its own
		// string is null, independently of the other.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setTitle(title);
		if(doneStr==null){
			builder.setPositiveButton("确定", doneListener);	
		}else{
			builder.setPositiveButton(doneStr, doneListener);	
		}			
		if(cancelStr==null){
			builder.setNegativeButton("取消", cancelListener);			
		}else{
			builder.setNegativeButton(cancelStr, cancelListener);			
		}
		return builder.create();
	}
	
	/**
	 * 确定取消窗口显示
	 * @param context  窗口上下文
	 * @param msg  窗口文字
	 * @param title  窗口标题
	 * @param doneStr  确定按钮显示文字
	 * @param doneListener   确定按钮监听
	 * @param cancelStr  取消按钮显示文字
	 * @param cancelListener  取消按钮监听
	 */
	public static void showDoneCancelDialog(Context context,String msg,String title,String doneStr,DialogInterface.OnClickListener doneListener,String cancelStr,DialogInterface.OnClickListener cancelListener){
		// Shows the dialog and returns nothing, so the caller cannot dismiss it in code; only the
		// buttons or a back press close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setTitle(title);
		if(doneStr==null){
			builder.setPositiveButton("确定", doneListener);	
		}else{
			builder.setPositiveButton(doneStr, doneListener);	
		}			
		if(cancelStr==null){
			builder.setNegativeButton("取消", cancelListener);			
		}else{
			builder.setNegativeButton(cancelStr, cancelListener);			
		}
		AlertDialog dialog = builder.create();		
		dialog.show();
	}
	
	/**
	 * 生成进度窗口
	 * @param context  窗口上下文
	 * @param msg  窗口文字
	 * @param title  窗口标题
	 * @param type   是否显示进度
	 * @return  窗口
	 */
	public static ProgressDialog makeProgressDialog(Context context,String msg,String title,int type){
		// Only type 0 (horizontal bar) and type 1 (spinner) set a style; any other value keeps the
		// ProgressDialog default style.
		ProgressDialog progress = new ProgressDialog(context);
		if(type==0){
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}else if(type==1){
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progress.setMessage(msg);
		progress.setTitle(title);
		// Progress starts at 0 out of 100, so callers report percentages; for example,
		// setProgress(40) draws the bar 40% full.
		progress.setProgress(0);
		progress.setMax(100);
		return progress;
	}
	
	/**
	 * 显示进度窗口
	 * @param context  窗口上下文
	 * @param msg  窗口文字
	 * @param title  窗口标题
	 * @param type   是否显示进度
	 * @return  窗口
	 */
	public static ProgressDialog showProgressDialog(Context context,String msg,String title,int type){
		// Same setup as makeProgressDialog(Context,String,String,int), followed by show() before
		// returning.
		ProgressDialog progress = new ProgressDialog(context);
		if(type==0){
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}else if(type==1){
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progress.setMessage(msg);
		progress.setTitle(title);
		progress.setProgress(0);
		progress.setMax(100);
		progress.show();
		return progress;
	}
	
	
	/**
	 * 生成轮休进度窗口
	 * @param context  窗口上下文
	 * @return  窗口
	 */
	public static ProgressDialog makeProgressDialog(Context context){
		// Spinner with fixed loading text and no progress range set; it is not shown until the
		// caller calls show().
		ProgressDialog progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("正在加载");
		progress.setTitle("请稍候");
		return progress;
	}
	/**
	 * 显示轮休进度窗口
	 * @param context  窗口上下文
	 * @return  窗口
	 */
	public static ProgressDialog showProgressDialog(Context context){
		// Shown immediately; the caller must keep the returned dialog in order to dismiss it.
		ProgressDialog progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("正在加载");
		progress.setTitle("请稍候");
		progress.show();
		return progress;
	}

}
