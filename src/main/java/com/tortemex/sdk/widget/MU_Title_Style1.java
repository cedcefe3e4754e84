package com.tortemex.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.sdk.R;

/**
 * @title  MU_Title_Style1.java
 * @description Style1样式的通用标题类
 */
public class MU_Title_Style1 extends MU_Title {
	
	private LayoutInflater inflater;
	private ImageView img1IV;
	private ImageView img2IV;
	private RelativeLayout rightProgressBar;
	private TextView titleTV;
	private ImageView imgTitleIV;
	private Context context;

	/**
	 * 控件构造函数
	 * @param context 在哪个Context中new的控件
	 */
	public MU_Title_Style1(Context context) {
		super(context);
		this.context=context;
	}
	
	/**
	 * 使用Attributes构造函数
	 * @param context Context环境信息
	 * @param attrs  Attributes属性集合
	 */
	public MU_Title_Style1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	/**
	 * 使用Attributes和Style构造函数
	 * @param context Context环境信息
	 * @param attrs  Attributes属性集合
	 * @param defStyle  Style属性
	 */
	public MU_Title_Style1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	
	/**
	 * 生成代码方式添加布局
	 * @param title 标题名称
	 * @param imgid1 左按钮图标id
	 * @param imgid2 右按钮图标id
	 * @param type1 是否显示左按钮
	 * @param type2 是否显示右按钮
	 * @param type3 是显示标题还是图标
	 */
	@Deprecated
	public void init(String title,int imgid1,int imgid2,boolean type1,boolean type2,boolean type3){
		// Inflates and looks up the views itself, so calling either init more than once stacks
		// duplicate children.
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_title_style1, this,true);
		titleTV=(TextView)findViewById(R.id.titlebar_style1_txt);
		img1IV=(ImageView)findViewById(R.id.titlebar_style1_leftbtn);
		img2IV=(ImageView)findViewById(R.id.titlebar_style1_rightbtn);
		imgTitleIV=(ImageView)findViewById(R.id.titlebar_style1_centerimg);
		rightProgressBar=(RelativeLayout)findViewById(R.id.titlebar_style1_rightpb);
		rightProgressBar.setVisibility(View.GONE);
		// type3 picks either the text title or the centre image. In this overload the title text
		// is never set.
		if(type3){
			titleTV.setVisibility(View.VISIBLE);
			imgTitleIV.setVisibility(View.GONE);
		}else{
			titleTV.setVisibility(View.GONE);
			imgTitleIV.setVisibility(View.VISIBLE);
		}
		// A false flag hides the button and ignores its image id.
		if(type1){
			img1IV.setBackgroundResource(imgid1);
		}else{
			img1IV.setVisibility(View.GONE);	
		}
		if(type2){
			img2IV.setBackgroundResource(imgid2);
		}else{
			img2IV.setVisibility(View.GONE);			
		}
	}
	
	/**
	 * 生成代码方式添加布局
	 * @param title 标题名称
	 * @param imgid1 左按钮图标id
	 * @param imgid2 右按钮图标id
	 */
	public void init(String title,int imgid1,int imgid2){
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_title_style1, this,true);
		titleTV=(TextView)findViewById(R.id.titlebar_style1_txt);
		img1IV=(ImageView)findViewById(R.id.titlebar_style1_leftbtn);
		img2IV=(ImageView)findViewById(R.id.titlebar_style1_rightbtn);
		rightProgressBar=(RelativeLayout)findViewById(R.id.titlebar_style1_rightpb);
		rightProgressBar.setVisibility(View.GONE);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText(title);
		// The centre image is looked up after the title is set and is always hidden in this
		// overload.
		imgTitleIV=(ImageView)findViewById(R.id.titlebar_style1_centerimg);
		imgTitleIV.setVisibility(View.GONE);

		// -1 means no button: it is hidden rather than given a background.
		if(imgid1!=-1){
			img1IV.setBackgroundResource(imgid1);
		}else{
			img1IV.setVisibility(View.GONE);	
		}
		if(imgid2!=-1){
			img2IV.setBackgroundResource(imgid2);
		}else{
			img2IV.setVisibility(View.GONE);			
		}
	}

	/**
	 * 设置左按钮的图标和响应事件
	 * @param imgid 图标id
	 * @param listener 响应事件
	 */
	public void setLeftImg(int imgid,View.OnClickListener listener){
		// Visibility is forced back to VISIBLE, so this undoes a -1 hide from init.
		img1IV.setVisibility(View.VISIBLE);
		img1IV.setBackgroundResource(imgid);
		img1IV.setOnClickListener(listener);
	}
	
	/**
	 * 设置右按钮的图标和响应事件
	 * @param imgid 图标id
	 * @param listener 响应事件
	 */
	public void setRightImg(int imgid,View.OnClickListener listener){
		img2IV.setVisibility(View.VISIBLE);
		img2IV.setBackgroundResource(imgid);
		img2IV.setOnClickListener(listener);
	}
	
	/**
	 * 添加左按钮的响应事件
	 * @param listener 响应事件
	 */
	public void setLeftBtnOnClickListener(View.OnClickListener listener){
		img1IV.setOnClickListener(listener);
	}
	
	 /**
	  * 添加右按钮的响应事件
	  * @param listener 响应事件
	  */
	public void setRightBtnOnClickListener(View.OnClickListener listener){
		img2IV.setOnClickListener(listener);
	}
	/**
	 * 设置左按钮图标
	 * @param imgid 图标id
	 */
	public void setLBtnImg(int imgid){
		img1IV.setBackgroundResource(imgid);
	}
	
	/**
	 * 设置右按钮图标
	 * @param imgid 图标id
	 */
	public void setRBtnImg(int imgid){
		img2IV.setBackgroundResource(imgid);
	}

	/**
	 * 设置标题名称
	 * @param title 标题名称
	 */
	public void setTitle(String title){
		titleTV.setText(title);
	}

	/**
	 * 设置进度条是否可视
	 * @param isVisible 是否可视
	 */
	@Override
	public void showProgressBar(boolean isVisible) {
		// Hiding the bar always shows the right image, even if init hid it.
		if(isVisible){
			rightProgressBar.setVisibility(View.VISIBLE);
			img2IV.setVisibility(View.GONE);
		}else{
			rightProgressBar.setVisibility(View.GONE);
			img2IV.setVisibility(View.VISIBLE);
		}
	}

}
