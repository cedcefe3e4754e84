/*
 * Side menu shown to a logged-in student. It greets the user by the name held in MUSoftApplication
 * and loads the stored avatar. Rows open the student's own profile, the favourites list or
 * settings. Logout sends ACCOUNT_LOGOUT with query code 0. On success it clears the session and
 * stored credentials and puts FragmentLogin back in menu_frame.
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
import com.tortemex.nkjob.activity.setting.ActSetting;
import com.tortemex.nkjob.activity.student.ActRecruitmentInfo;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.sdk.activity.IFNetworkFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentStudent extends IFNetworkFragment{

	private ImageView pic;
	private TextView name;
	private RelativeLayout btnF,btnS,btnL;
	/**
	 * Set in onCreateView and used later by the click handler and onSuccessReply.
	 */
	MUSoftApplication app;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_student, null);
		name = (TextView)view.findViewById(R.id.tv_name);
		pic = (ImageView)view.findViewById(R.id.iv_pic);
		btnF = (RelativeLayout)view.findViewById(R.id.r_fav);
		btnS = (RelativeLayout)view.findViewById(R.id.r_setting);
		btnL = (RelativeLayout)view.findViewById(R.id.r_logout);
		pic.setOnClickListener(new OCL());
		btnF.setOnClickListener(new OCL());
		btnS.setOnClickListener(new OCL());
		btnL.setOnClickListener(new OCL());
		app = (MUSoftApplication)getActivity().getApplication();
		name.setText("你好，"+app.getName()+"！");
		// An empty picture URL skips loading and leaves the layout's image in place.
		if(!app.getUserPic().equals("")){
			ImageLoader.getInstance().displayImage(app.getUserPic(), pic);
		}
		return view;
	}
	
	
	class OCL implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_pic://学生头像
				// Opens ActStudentInfo with the user's codeUser as the "id" extra, which that
				// screen uses for its lookup.
				startActivity(new Intent(getActivity(),ActStudentInfo.class).putExtra("id", app.getCodeUser()));
				break;
			case R.id.r_fav://收藏
				// Sends the integer 4 under the "page" extra, which ActRecruitmentInfo reads.
				startActivity(new Intent(getActivity(),ActRecruitmentInfo.class).putExtra("page", 4));
				break;
			case R.id.r_setting://设置
				jump2Activity(ActSetting.class,"");
				break;
			case R.id.r_logout://登出
				// Query code 0 is what onSuccessReply matches to treat the reply as a completed
				// logout.
				getNetworkSimpleData(ConstantUrl.ACCOUNT_LOGOUT, null, 0);
				break;
			}
		}
		
	}
	
	private void jump2Activity(Class<?> activityClass, String type) {
		//设置自己Activity类
		Intent intent = new Intent(getActivity(), activityClass);
	
		startActivity(intent);
	}


	@Override
	public void onSuccessReply(Object object, int queryCode) {
		super.onSuccessReply(object, queryCode);
		// Only code 0 is handled; any other reply goes only through the base class.
		switch (queryCode) {
		case 0://退登
			// Clears the in-memory session, then the saved login, then replaces the menu with
			// FragmentLogin.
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
