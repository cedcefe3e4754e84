/*
 * Feedback screen with three rating bars and title and content fields, sent to the feedback
 * endpoint when the title bar's right send button is tapped. The POST goes through
 * IFPostNetworkSimpleData on the network base activity. On a successful reply, onSuccessReply
 * thanks the user and closes the screen.
 */
package com.tortemex.nkjob.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.tortemex.mu.widget.MU_Title_Style1;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.activity.MUSoftApplication;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.sdk.activity.IFNetworkActivity;
import com.tortemex.sdk.widget.MU_Toast;
import com.loopj.android.http.RequestParams;

/**
 * 评分
 */
public class ActSettingRate extends IFNetworkActivity{
	
    
	private MUSoftApplication app;
	private RatingBar ratingBarUI;
	private RatingBar ratingBarInfo;
	private RatingBar ratingBarFunc;
	private EditText editTextTitle;
	private EditText editTextContent;

	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.act_setting_rating);
        
        app = (MUSoftApplication)getApplication();
        
	    MU_Title_Style1 title = (MU_Title_Style1)findViewById(R.id.setting_title);
        
        ratingBarUI = (RatingBar)findViewById(R.id.ratingBar1);
        ratingBarInfo = (RatingBar)findViewById(R.id.ratingBar2);
        ratingBarFunc = (RatingBar)findViewById(R.id.ratingBar3);
        editTextTitle = (EditText)findViewById(R.id.editText1);
        editTextContent = (EditText)findViewById(R.id.editText2);
        
        title.init("反馈", R.drawable.style_btn_title_back, R.drawable.style_btn_title_send,true,true,true);
        
        title.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        title.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every field is sent as a string. Ratings are floats turned into text with +"",
				// so four stars become "4.0" and three and a half become "3.5". Empty text fields
				// are sent as empty strings.
				RequestParams params = new RequestParams();
				params.put("platform", "2");
				params.put("versionnum", app.getAppVersion());
				params.put("uiscore", ratingBarUI.getRating()+"");
				params.put("infoscore", ratingBarInfo.getRating()+"");
				params.put("functionscore", ratingBarFunc.getRating()+"");
				params.put("title", editTextTitle.getText().toString());
				params.put("content", editTextContent.getText().toString());
				
				// Query code 0 is the only request this screen makes, so onSuccessReply does not
				// need to check queryCode.
				IFPostNetworkSimpleData(ConstantUrl.SETTING_FEEDBACK, params, 0);
			}
		});
        
    }
    
    
	@Override
	public void onSuccessReply(Object object, int queryCode) {
		// Super runs first, so the base activity's own reply handling still happens before the
		// toast and finish.
		super.onSuccessReply(object, queryCode);
		
		MU_Toast.showDefaultToast(this, "反馈意见成功！感谢您对本软件的支持");
		finish();
	}
    
}
