/*
 * About screen that shows the app version taken from MUSoftApplication and an underlined phone
 * number that places a call when tapped.
 */
package com.tortemex.nkjob.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortemex.mu.widget.MU_Title_Style1;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.activity.MUSoftApplication;

/**
 * 关于
 */
public class ActSettingAbout extends Activity{
	
    
	private MU_Title_Style1 title;
	private TextView version;
	private TextView phone;

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_setting_about);
        
        title = (MU_Title_Style1)findViewById(R.id.setting_title);
        title.init("关于", R.drawable.style_btn_title_back, -1,true,false,true);
        title.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        version = (TextView)findViewById(R.id.textView1);
        MUSoftApplication app = (MUSoftApplication)getApplication();
        // Shown as 版本号 V followed by the version string, so a version of "1.2" displays 版本号 V1.2.
        version.setText("版本号 V"+ app.getAppVersion());
        
        phone = (TextView)findViewById(R.id.textView2);
        phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly rather than opening the dialer. It uses
				// whatever text the view shows as the number, so the text in the layout is the
				// number that gets called.
				Intent phoneIntent = new Intent("android.intent.action.CALL",
		                Uri.parse("tel:" + phone.getText()));
		        startActivity(phoneIntent);
			}
		});
        
		super.onCreate(savedInstanceState);
	}
	
}
