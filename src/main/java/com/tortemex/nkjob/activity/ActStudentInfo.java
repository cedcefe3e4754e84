/*
 * Shows one student's profile, looked up by the "id" extra the activity was started with. onCreate
 * sends the lookup through ActionStudent and shows the title-bar progress spinner. The reply comes
 * back as a local broadcast whose action is ConstantStudent.DETAIL_STUDENTINFO_RESULT.
 * StudentInfoRece handles that reply, but it is registered only between onStart and onStop, so a
 * reply sent while the activity is stopped is lost. The right title button runs the same lookup
 * again.
 */
package com.tortemex.nkjob.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.mu.widget.MU_Title_Style1;
import com.tortemex.mu.widget.MU_Toast;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.action.ActionStudent;
import com.tortemex.nkjob.constant.ConstantStudent;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActStudentInfo extends Activity {
	
	private MU_Title_Style1 title;
	private ImageView iv;
	private TextView tvName,tvGendar,tvBirth,tvCollege,tvMajor,tvGrade,tvBackground,tvFrom,tvHome,tvPolicyStatus,tvInterest,tvEvaluate,tvContact;
	private StudentInfoRece studentInfoRece;//学生信息回执广播接收者
	/**
	 * Student id taken from the launching intent; the refresh button reuses it, so it must be set
	 * before that button can be pressed.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_student);
		title=(MU_Title_Style1) findViewById(R.id.title);//标题栏
		title.init("学生信息", R.drawable.style_btn_title_back, R.drawable.style_btn_title_right, true, true, true);
		title.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ActStudentInfo.this.finish();
			}
		});
		title.setRightBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Asks again with the same id; the receiver hides the spinner when the reply
				// arrives, whether it succeeded or not.
				new ActionStudent(ActStudentInfo.this).getStudentInfo(id);
				title.showProgressBar(true);
			}
		});
		iv=(ImageView) findViewById(R.id.iv);
		tvName=(TextView) findViewById(R.id.tv_name);
		tvGendar=(TextView) findViewById(R.id.tv_gendar);
		tvBirth=(TextView) findViewById(R.id.tv_birth);
		tvCollege=(TextView) findViewById(R.id.tv_college);
		tvMajor=(TextView) findViewById(R.id.tv_major);
		tvGrade=(TextView) findViewById(R.id.tv_grade);
		tvBackground=(TextView) findViewById(R.id.tv_background);
		tvFrom=(TextView) findViewById(R.id.tv_from);
		tvHome=(TextView) findViewById(R.id.tv_native);
		tvPolicyStatus=(TextView) findViewById(R.id.tv_policystatus);
		tvInterest=(TextView) findViewById(R.id.tv_favfield);
		tvEvaluate=(TextView) findViewById(R.id.tv_evaluate);
		// Created here but registered only in onStart, which runs after onCreate, so the reply to
		// the request below reaches it only if it is broadcast after onStart.
		studentInfoRece=new StudentInfoRece();
		id=getIntent().getStringExtra("id");
		new ActionStudent(this).getStudentInfo(id);
		title.showProgressBar(true);
	}
	/**
	 * 学生信息回执广播接收者
	 *
	 */
	private class StudentInfoRece extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String state=arg1.getStringExtra("state");
			// Hidden before the state check so that both the success and failure branches clear
			// the spinner.
			title.showProgressBar(false);
			// "1" means success; any other state shows the reply's "msg" text in a toast and
			// leaves the fields unchanged.
			if(state.equals("1")){
				tvName.setText(arg1.getStringExtra("userName"));
				// "0" maps to 男; any other value, including "1", maps to 女.
				tvGendar.setText(arg1.getStringExtra("userSex").equals("0") ? "男" : "女");
				tvBirth.setText(arg1.getStringExtra("userBirth"));
				tvCollege.setText(arg1.getStringExtra("userCollege"));
				tvMajor.setText(arg1.getStringExtra("userMajor"));
				tvGrade.setText(arg1.getStringExtra("userGrade"));
				// Chained ternary: "0" gives 本科, "1" gives 硕士, and any other value falls through
				// to 博士.
				tvBackground.setText(arg1.getStringExtra("userRecord").equals("0") ? "本科" : arg1.getStringExtra("userRecord").equals("1") ? "硕士" : "博士");
				tvFrom.setText(arg1.getStringExtra("userSource"));
				tvHome.setText(arg1.getStringExtra("userHome"));
				tvPolicyStatus.setText(arg1.getStringExtra("userPolitic"));
				// A missing or empty "pic" shows the bundled default photo; otherwise ImageLoader
				// loads the URL into iv asynchronously.
				if(arg1.getStringExtra("pic")!=null && !arg1.getStringExtra("pic").equals("")){
					ImageLoader.getInstance().displayImage(arg1.getStringExtra("pic"), iv);
				}else{
					iv.setImageDrawable(getResources().getDrawable(R.drawable.photo_default));
				}
				tvInterest.setText(arg1.getStringExtra("userInd"));
				tvEvaluate.setText(arg1.getStringExtra("userInfo"));
			}else{
				String msg=arg1.getStringExtra("msg");
				new MU_Toast(ActStudentInfo.this).showBottomShortToast(msg);
			}
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		 //注册广播接收者，指定接收的Action
		  LocalBroadcastManager.getInstance(this).registerReceiver(studentInfoRece,new IntentFilter(ConstantStudent.DETAIL_STUDENTINFO_RESULT));
	}
	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(studentInfoRece);
	}
}
