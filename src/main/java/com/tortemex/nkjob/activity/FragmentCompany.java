/*
 * Side menu shown to a logged-in company user. It greets the user with the name held in
 * MUSoftApplication and loads the stored avatar URL. Rows open other screens. Logout sends
 * ACCOUNT_LOGOUT with query code 0. When that succeeds, onSuccessReply clears the session and
 * stored credentials and swaps FragmentLogin into menu_frame.
 */
package com.tortemex.nkjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.nkjob.R;
import com.tortemex.nkjob.activity.message.ActMyMessage;
import com.tortemex.nkjob.activity.message.ActMyPublish;
import com.tortemex.nkjob.activity.setting.ActSetting;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.sdk.activity.IFNetworkFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentCompany extends IFNetworkFragment {
	/**
	 * Set in onCreateView; OCL and onSuccessReply read it, so they depend on the view having been
	 * created.
	 */
	MUSoftApplication app;
	private ImageView pic;
	private TextView name;
	private RelativeLayout btnF,btnM,btnL,btnSend,btnS;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_company, null);
		name = (TextView)view.findViewById(R.id.tv_name);
		pic = (ImageView)view.findViewById(R.id.iv_pic);
		btnSend = (RelativeLayout)view.findViewById(R.id.r_send);
		btnF = (RelativeLayout)view.findViewById(R.id.r_student);
		btnM = (RelativeLayout)view.findViewById(R.id.r_msg);
		btnS = (RelativeLayout)view.findViewById(R.id.r_setting);
		btnL = (RelativeLayout)view.findViewById(R.id.r_logout);
		pic.setOnClickListener(new OCL());
		// This row has its own listener rather than OCL, and it opens ActMyPublish directly.
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump2Activity(ActMyPublish.class);
			}
		});
		btnF.setOnClickListener(new OCL());
		btnS.setOnClickListener(new OCL());
		btnL.setOnClickListener(new OCL());
		btnM.setOnClickListener(new OCL());
		app=(MUSoftApplication)getActivity().getApplication();
		name.setText("你好，"+app.getName()+"！");
		// An empty picture URL skips loading, so the ImageView keeps whatever the layout gives it.
		if(!app.getUserPic().equals("")){
			ImageLoader.getInstance().displayImage(app.getUserPic(), pic);
		}
		return view;
	}
	class OCL implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_pic://单位头像
				// Passes the logged-in user's codeUser as the "id" extra for the company profile
				// screen.
				startActivity(new Intent(getActivity(),ActCompanyInfo.class).putExtra("id", app.getCodeUser()));
				break;
			case R.id.r_send://已发布招聘职位
				jump2Activity(ActMyPublish.class);
				break;
			case R.id.r_student://面试学生
				startActivity(new Intent(getActivity(),ActInterest.class));
				break;
			case R.id.r_msg://消息中心
				jump2Activity(ActMyMessage.class);
				break;
			case R.id.r_setting://设置
				jump2Activity(ActSetting.class);
				break;
			case R.id.r_logout://登出
				// Query code 0 is the key that onSuccessReply uses to recognise the logout reply.
				getNetworkSimpleData(ConstantUrl.ACCOUNT_LOGOUT, null, 0);
				break;
			}
		}
		
	}
	
	/**
	 * Starts the given activity with no extras.
	 */
	private void jump2Activity(Class<?> activityClass) {
		//设置自己Activity类
		Intent intent = new Intent(getActivity(), activityClass);
	
		startActivity(intent);
	}
	
	
	
	@Override
	public void onSuccessReply(Object object, int queryCode) {
		super.onSuccessReply(object, queryCode);
		// Only the logout reply (code 0) is handled here; other codes get just the base class
		// behaviour.
		switch (queryCode) {
		case 0://退登
			// In-memory session fields are reset first, then the saved username and password are
			// blanked, and only then is the menu replaced with the login one.
			app.clearData();
			app.clearPref();
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			Fragment fragment = new FragmentLogin();
			transaction.replace(R.id.menu_frame, fragment);
			transaction.commit();
			break;
		}
	}
	
}
