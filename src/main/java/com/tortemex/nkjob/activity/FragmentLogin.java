/*
 * Side menu shown while no one is logged in. The student and company rows both open ActLogin for
 * result with request code 1, each passing its own userType. When any result comes back,
 * onActivityResult reads the login status from MUSoftApplication. It then replaces menu_frame with
 * the matching menu fragment.
 */
package com.tortemex.nkjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tortemex.nkjob.R;
import com.tortemex.nkjob.activity.setting.ActSetting;

public class FragmentLogin extends Fragment {

	private RelativeLayout btnS,btnC,btnSet;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_login, null);
		btnS = (RelativeLayout)view.findViewById(R.id.btn_student);
		btnC = (RelativeLayout)view.findViewById(R.id.btn_company);
		btnSet = (RelativeLayout)view.findViewById(R.id.btn_setting);
		btnS.setOnClickListener(new OCL());
		btnC.setOnClickListener(new OCL());
		btnSet.setOnClickListener(new OCL());
		
		return view;
	}
	
	class OCL implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.btn_student://登录
				intent = new Intent(getActivity(),ActLogin.class);
				// userType "0" is sent for the student row and "1" for the company row;
				// onActivityResult maps status 0 and 1 to the same two roles.
				intent.putExtra("userType", "0");
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_company://登录
				intent = new Intent(getActivity(),ActLogin.class);
				intent.putExtra("userType", "1");
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_setting://设置
				jump2Activity(ActSetting.class,"");
				break;
			}
		}
		
	}

	/**
	 * The request and result codes are ignored; the decision rests on userStatus. For example, a
	 * cancelled login leaves status -1, so a fresh FragmentLogin replaces this one.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		// This placeholder is overwritten in every branch of the switch below.
		Fragment fragment = new Fragment();
		
		MUSoftApplication app = (MUSoftApplication)getActivity().getApplication();
		// 0 selects the student menu and 1 the company menu; any other value, such as -1 after
		// logout, keeps the login menu.
		switch(app.getUserStatus()){
		case 0:
			fragment = new FragmentStudent();
			break;
		case 1:
			fragment = new FragmentCompany();
			break;
		default:
			fragment = new FragmentLogin();
			break;
		}
		
		transaction.replace(R.id.menu_frame, fragment);
		transaction.commit();
	}

	/**
	 * Opens the given activity with no extras.
	 */
	private void jump2Activity(Class<?> activityClass, String type) {
		//设置自己Activity类
		Intent intent = new Intent(getActivity(), activityClass);
	
		startActivity(intent);
	}
	
}
