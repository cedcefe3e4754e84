/*
 * A title bar view that builds its children only when init or initRightText is called: findView
 * inflates the common title layout into this view and caches the title text, left button, right
 * image button, right text button, right progress area and center image. Every setter works on
 * those cached fields, so one of the two init methods must run first or the fields are still null.
 * The two right buttons share visibility as state: init and initRightText hide one of them,
 * setStyle picks which is shown, setRightImg sends its icon and listener to whichever is visible,
 * and showProgressBar swaps the progress area with the right image button.
 */
package com.tortemex.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.sdk.R;

/**
 * @title  MU_Title_Common.java
 * @description Common样式的通用标题类
 */
public class MU_Title_Common extends MU_Title {
	
	/**
	 * Child views filled in by findView; they stay null until init or initRightText has run.
	 */
	private Button leftBtn;
	private Button rightImgBtn;
	private Button rightTxtBtn;
	private RelativeLayout rightProgressBar;
	private TextView titleTV;
	private ImageView imgTitleIV;
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Values read by setStyle; any other value leaves both right buttons as they are.
	 */
	public final static int STYLE_RIGHT_NULL=0;
	public final static int STYLE_RIGHT_TEXT=1;
	public final static int STYLE_RIGHT_IMAGE=2;

	/**
	 * 控件构造函数
	 * @param context 在哪个Context中new的控件
	 */
	public MU_Title_Common(Context context) {
		super(context);
		this.context=context;
	}
	
	/**
	 * 使用Attributes构造函数
	 * @param context Context环境信息
	 * @param attrs  Attributes属性集合
	 */
	public MU_Title_Common(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	/**
	 * 使用Attributes和Style构造函数
	 * @param context Context环境信息
	 * @param attrs  Attributes属性集合
	 * @param defStyle  Style属性
	 */
	public MU_Title_Common(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	
	/**
	 * 生成代码方式添加布局,需要使用布局为layout_title_common.xml
	 * @param title 标题名称
	 * @param imgid1 左按钮图标id
	 * @param imgid2 右按钮图标id
	 */
	public void init(String title,int imgid1,int imgid2){
		// Inflates the layout and fills the view fields, which every following step needs.
		findView();
		rightTxtBtn.setVisibility(View.GONE);
		rightProgressBar.setVisibility(View.GONE);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText(title);
		imgTitleIV.setVisibility(View.GONE);
		// -1 means no icon: the button is hidden instead of given a background. Example:
		// init("Home", R.drawable.back, -1) shows the left button with that icon and hides the
		// right image button.
		if(imgid1!=-1){
			leftBtn.setBackgroundResource(imgid1);
		}else{
			leftBtn.setVisibility(View.GONE);
		}
		if(imgid2!=-1){
			rightImgBtn.setBackgroundResource(imgid2);
		}else{
			rightImgBtn.setVisibility(View.GONE);
		}

	}
	
	/**
	 * 生成代码方式添加布局,需要使用布局为layout_title_common.xml
	 * @param title 标题名称
	 * @param imgid1 左按钮图标id
	 * @param imgid2 右文本按钮图标id
	 * @param txt 右文本按钮显示文字
	 */
	public void initRightText(String title,int imgid1,int imgid2,String txt){
		findView();
		rightImgBtn.setVisibility(View.GONE);
		rightProgressBar.setVisibility(View.GONE);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText(title);
		imgTitleIV.setVisibility(View.GONE);
		if(imgid1!=-1){
			leftBtn.setBackgroundResource(imgid1);
		}else{
			leftBtn.setVisibility(View.GONE);
		}
		if(imgid2!=-1){
			rightTxtBtn.setBackgroundResource(imgid2);
		}else{
			rightTxtBtn.setVisibility(View.GONE);
		}
		// The text is set even when the button was hidden for imgid2 == -1, so a later
		// setStyle(STYLE_RIGHT_TEXT) shows it with this text.
		rightTxtBtn.setText(txt);
	}
	
	/**
	 * 老版使用Style时的功能接口
	 * @param type 右按钮显隐样式
	 */
	public void setStyle(int type){
		if(type==STYLE_RIGHT_NULL){
			rightImgBtn.setVisibility(View.GONE);
			rightTxtBtn.setVisibility(View.GONE);
		}else if(type==STYLE_RIGHT_IMAGE){
			rightImgBtn.setVisibility(View.VISIBLE);
			rightTxtBtn.setVisibility(View.GONE);
		}else if(type==STYLE_RIGHT_TEXT){
			rightImgBtn.setVisibility(View.GONE);
			rightTxtBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置左按钮的图标和响应事件
	 * @param imgid 图标id
	 * @param listener 响应事件
	 */
	public void setLeftImg(int imgid,View.OnClickListener listener){
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(imgid);
		leftBtn.setOnClickListener(listener);
	}
	
	/**
	 * 设置右按钮的图标和响应事件
	 * @param imgid 图标id
	 * @param listener 响应事件
	 */
	public void setRightImg(int imgid,View.OnClickListener listener){
		// The image button is chosen if visible, otherwise the text button; if neither is visible,
		// neither icon nor listener is applied.
		if(rightImgBtn.getVisibility()==View.VISIBLE){
			rightImgBtn.setVisibility(View.VISIBLE);
			rightImgBtn.setBackgroundResource(imgid);
			rightImgBtn.setOnClickListener(listener);
		}else if(rightTxtBtn.getVisibility()==View.VISIBLE){
			rightTxtBtn.setVisibility(View.VISIBLE);
			rightTxtBtn.setBackgroundResource(imgid);
			rightTxtBtn.setOnClickListener(listener);
		}
	}
	
	/**
	 * 设置右文本按钮的文字
	 * @param txt 显示文字
	 */
	public void setRightText(String txt){
		rightTxtBtn.setText(txt);
	}
	
	/**
	 * 设置左文本按钮的文字
	 * @param txt 显示文字
	 */
	public void setLeftText(String txt){
		leftBtn.setText(txt);
	}
	
	/**
	 * 添加左按钮的响应事件
	 * @param listener 响应事件
	 */
	public void setLeftBtnOnClickListener(View.OnClickListener listener){
		leftBtn.setOnClickListener(listener);
	}
	
	/**
	 * 添加右图标按钮的响应事件
	 * @param listener 响应事件
	 */
	public void setRightImgBtnOnClickListener(View.OnClickListener listener){
		rightImgBtn.setOnClickListener(listener);
	}
	
	/**
	 * 添加右文字按钮的响应事件
	 * @param listener 响应事件
	 */
	public void setRightTxtBtnOnClickListener(View.OnClickListener listener){
		rightTxtBtn.setOnClickListener(listener);
	}
	
	/**
	 * 设置左按钮图标
	 * @param imgid 图标id
	 */
	public void setLBtnImg(int imgid){
		leftBtn.setBackgroundResource(imgid);
	}
	
	/**
	 * 设置右文字按钮图标
	 * @param imgid 图标id
	 */
	public void setRTxtBtnImg(int imgid){
		rightTxtBtn.setBackgroundResource(imgid);		
	}
	
	/**
	 * 设置右图标按钮图标
	 * @param imgid 图标id
	 */
	public void setRImgBtnImg(int imgid){
		rightImgBtn.setBackgroundResource(imgid);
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
		// The progress area and the right image button swap places; passing false makes the right
		// image button visible even when init hid it for -1 or setStyle chose the text button.
		if(isVisible){
			rightProgressBar.setVisibility(View.VISIBLE);
			rightImgBtn.setVisibility(View.GONE);
		}else{
			rightProgressBar.setVisibility(View.GONE);
			rightImgBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 生成子控件
	 */
	private void findView(){
		// Inflating with attachToRoot true adds the layout's views as children of this title, so
		// the lookups below search this view.
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_title_common, this,true);
		titleTV=(TextView)findViewById(R.id.titlebar_txt);
		leftBtn=(Button)findViewById(R.id.titlebar_leftbtn);
		rightImgBtn=(Button)findViewById(R.id.titlebar_rightbtn_img);
		rightTxtBtn=(Button)findViewById(R.id.titlebar_rightbtn_text);
		rightProgressBar=(RelativeLayout)findViewById(R.id.titlebar_rightpb);
		imgTitleIV=(ImageView)findViewById(R.id.titlebar_centerimg);
	}

}
