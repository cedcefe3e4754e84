/*
 * A custom title bar whose child views exist only after init inflates its layout into this
 * RelativeLayout. Every setter and showProgressBar works on the view fields that init looks up, so
 * calling them before init throws a NullPointerException. init chooses either a text title or a
 * centre image, shows or hides the two side buttons, and starts with the right-side progress area
 * hidden. showProgressBar then swaps that area with the right button.
 */
package com.tortemex.mu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.nkjob.R;

/**
 * 自定义组件——样式1.
 */
public class MU_Title_Style1 extends RelativeLayout {
	/**
	 * Kept from the constructor because init needs it to obtain a LayoutInflater.
	 */
	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout rightProgressBar;
	private ImageView img1IV;
	private ImageView img2IV;
	private TextView titleTV;
	private ImageView imgTitleIV;
	public MU_Title_Style1(Context ctx) {
	    super(ctx);
	    this.context = ctx;
   }
    public MU_Title_Style1(Context ctx, AttributeSet attrs) {
	    super(ctx, attrs);
	    this.context = ctx;
    }
    public MU_Title_Style1(Context ctx, AttributeSet attrs, int defStyle) {
	    super(ctx, attrs, defStyle);
	    this.context = ctx;
    }
    
    public void init(String mTitle,int img1ID,int img2ID,boolean isShowImg1,boolean isShowImg2,boolean isShowTextOrImg) {
    	inflater = LayoutInflater.from(context);
    	// attachToRoot true adds the inflated views as children of this view, which is why
    	// findViewById on this works on the following lines.
    	inflater.inflate(R.layout.layout_title_style1, this, true);
    	
    	titleTV = (TextView)findViewById(R.id.titlebar_style1_txt);
    	img1IV = (ImageView)findViewById(R.id.titlebar_style1_leftbtn);
    	img2IV = (ImageView)findViewById(R.id.titlebar_style1_rightbtn);
    	imgTitleIV = (ImageView)findViewById(R.id.titlebar_style1_centerimg);
    	rightProgressBar = (RelativeLayout)findViewById(R.id.titlebar_style1_rightpb);
    
    	rightProgressBar.setVisibility(View.GONE);
    	
    	if(isShowTextOrImg){
    		titleTV.setVisibility(View.VISIBLE);
    		imgTitleIV.setVisibility(View.GONE);
    		titleTV.setText(mTitle);
    	}else{
    		titleTV.setVisibility(View.GONE);
    		imgTitleIV.setVisibility(View.VISIBLE);
    	}
    	
    	// A button that is not shown is set GONE so it takes no space; a later setLBtnImg only
    	// changes its background and does not make it visible again.
    	if(isShowImg1){
    		img1IV.setBackgroundResource(img1ID);
    	}else{
    		img1IV.setVisibility(View.GONE);
    	}
    	
    	if(isShowImg2){
    		img2IV.setBackgroundResource(img2ID);
    	}else{
    		img2IV.setVisibility(View.GONE);
    	}
	    
    }

    /**
     * 设置左按钮点击事件
     * @param listener
     * @return void
     */
    public void setLeftBtnOnClickListener(OnClickListener listener){
    	img1IV.setOnClickListener(listener);
    	
    }
    
    /**
     * 设置右按钮点击事件
     * @param listener
     * @return void
     */
    public void setRightBtnOnClickListener(OnClickListener listener){
    	img2IV.setOnClickListener(listener);
    	
    }
    
    /**
     * 设置左按钮背景
     * @param imgId
     * @return void
     */
    public void setLBtnImg(int imgId){
    	img1IV.setBackgroundResource(imgId);
    	
    }
    /**
     * 设置右按钮背景
     * @param imgId
     * @return void
     */
    public void setRBtnImg(int imgId){
    	img2IV.setBackgroundResource(imgId);
    }
    
    /**
     * 设置标题文字
     * @param title
     * @return void
     */
    public void setTitle(String title){
    	// Changes the text only; if init chose the centre image, the text view stays GONE and the
    	// new title is not seen.
    	titleTV.setText(title);
    }
    /**
     * 显示或隐藏右侧进度条
     * @param flag
     * @return void
     */
	public void showProgressBar(boolean flag) {
		if(flag){
			rightProgressBar.setVisibility(View.VISIBLE);
			// The progress area and the right button take turns, each set GONE while the other
			// shows. Turning the bar off makes the right button VISIBLE even when init hid it.
			img2IV.setVisibility(View.GONE);
		}else{
			rightProgressBar.setVisibility(View.GONE);
			img2IV.setVisibility(View.VISIBLE);
		}
	}

}
