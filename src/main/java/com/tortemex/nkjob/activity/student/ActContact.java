/*
 * Contact screen listing four phone numbers. Tapping one places a call to the number shown in that
 * view, and the title's back button closes the screen. One listener class, OCL, routes every click
 * by view id.
 */
package com.tortemex.nkjob.activity.student;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortemex.mu.widget.MU_Title_Style1;
import com.tortemex.nkjob.R;

public class ActContact extends Activity {
	private MU_Title_Style1 title;
	private TextView txt1;
	private TextView txt2;
	private TextView txt3;
	private TextView txt4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_contact);
		init();
	}
	
	private void init() {
		title = (MU_Title_Style1) findViewById(R.id.act_contact_title);
		title.init("联系我们", R.drawable.style_btn_title_back, -1, true,
				false, true);
		title.setLeftBtnOnClickListener(new OCL());
		
		txt1 = (TextView) findViewById(R.id.act_contact_phone1);
		txt2 = (TextView) findViewById(R.id.act_contact_phone2);
		txt3 = (TextView) findViewById(R.id.act_contact_phone3);
		txt4 = (TextView) findViewById(R.id.act_contact_phone4);

		// The underline marks the numbers as tappable.
		txt1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt4.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// Each view gets its own OCL instance, but OCL holds no state, so dispatch depends only on
		// the clicked view's id.
		txt1.setOnClickListener(new OCL());
		txt2.setOnClickListener(new OCL());
		txt3.setOnClickListener(new OCL());
		txt4.setOnClickListener(new OCL());

	}

	class OCL implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.act_contact_phone1:
				Call(txt1.getText().toString());
				break;
			case R.id.act_contact_phone2:
				Call(txt2.getText().toString());
				break;
			case R.id.act_contact_phone3:
				Call(txt3.getText().toString());
				break;
			case R.id.act_contact_phone4:
				Call(txt4.getText().toString());
				break;
			// The title bar's left button is also given an OCL; its click lands here and finishes
			// the activity.
			case R.id.titlebar_style1_leftbtn:
				finish();
				break;
			}
		}

		private void Call(String phone) {
			// ACTION_CALL starts the call without going through the dialer, using the displayed
			// text as the number.
			Intent phoneIntent = new Intent("android.intent.action.CALL", Uri
					.parse("tel:" + phone));
			startActivity(phoneIntent);
		}

	}
}
