package com.tortemex.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @title  MU_Title.java
 * @description windows的通用标题类，包含名称、左按钮、右按钮和右文本按钮，是实现的基类。
 */
public abstract class MU_Title extends RelativeLayout {

	/**
	 * 控件构造函数
	 * @param context 在哪个Context中new的控件
	 */
	public MU_Title(Context context) {
		// No child views are created here; subclasses build their layout in their own init
		// methods.
		super(context);
	}
	
	/**
	 * 使用Attributes构造函数
	 * @param context Context环境信息
	 * @param attrs  Attributes属性集合
	 */
	public MU_Title(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 使用Attributes和Style构造函数
	 * @param context Context环境信息
	 * @param attrs  Attributes属性集合
	 * @param defStyle  Style属性
	 */
	public MU_Title(Context context, AttributeSet attrs, int defStyle) {
		// Subclasses must implement showProgressBar, which swaps the right-side progress indicator
		// with a right-side control.
		super(context, attrs, defStyle);
	}
	
	/**
	 * 显隐进度条
	 * @param weatherVisable 是否可视
	 */
	abstract public  void showProgressBar(boolean weatherVisable);	

}
