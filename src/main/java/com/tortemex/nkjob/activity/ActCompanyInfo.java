/*
 * Shows one company's profile for the id passed in the launching intent. onCreate registers a
 * local broadcast receiver, shows a progress bar and asks ActionStudent.getCompanyInfo for the
 * data. The receiver hides the progress bar. On state "1" it fills the text fields, the logo and a
 * row of certificate images; otherwise it toasts the returned message. The title's right button
 * repeats the same request, and onDestroy removes the receiver.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.mu.widget.MU_Title_Style1;
import com.tortemex.mu.widget.MU_Toast;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.action.ActionStudent;
import com.tortemex.nkjob.constant.ConstantStudent;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActCompanyInfo extends Activity {

	private MU_Title_Style1 title;

	private ImageView iv;
	private TextView tvContact;
	private TextView tvName;
	private TextView tvLevel;
	private TextView tvIndustry;
	private TextView tvCode;
	private TextView tvTel;
	private TextView tvAddress;
	private TextView tvDetailAddress;
	private TextView tvEmail;

	private CompanyInfoRece companyInfoRece;

	private String id;
	private LinearLayout llivs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_company);

		// The id is read once and reused by the first request and by every refresh from the right
		// button.
		id = getIntent().getStringExtra("id");

		title = (MU_Title_Style1) findViewById(R.id.title);
		title.init("企业信息", R.drawable.style_btn_title_back,
				R.drawable.style_btn_title_right, true, true, true);

		title.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new ActionStudent(ActCompanyInfo.this).getCompanyInfo(id);
				// Progress is shown for each request and hidden by whichever reply arrives,
				// success or failure.
				title.showProgressBar(true);
			}
		});

		llivs = (LinearLayout) findViewById(R.id.ll_ivs);
		iv = (ImageView) findViewById(R.id.iv);
		tvContact = (TextView) findViewById(R.id.tv_contact);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		tvIndustry = (TextView) findViewById(R.id.tv_industry);
		tvCode = (TextView) findViewById(R.id.tv_code);
		tvTel = (TextView) findViewById(R.id.tv_tel);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvDetailAddress = (TextView) findViewById(R.id.tv_detailaddress);
		tvEmail = (TextView) findViewById(R.id.tv_email);

		companyInfoRece = new CompanyInfoRece();
		// Registered here and removed in onDestroy, so a result that comes while the activity is
		// stopped still reaches the views.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				companyInfoRece,
				new IntentFilter(ConstantStudent.DETAIL_COMPANYINFO_RESULT));
		// The request goes out only after the receiver is registered, so even an immediate reply
		// finds a listener.
		title.showProgressBar(true);
		new ActionStudent(this).getCompanyInfo(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this)
				.unregisterReceiver(companyInfoRece);
	}

	private class CompanyInfoRece extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String state = intent.getStringExtra("state");
			title.showProgressBar(false);
			if (state.equals("1")) {
				tvName.setText(intent.getStringExtra("enterpriseName"));
				tvLevel.setText(intent.getStringExtra("enterpriseLevel"));
				tvIndustry.setText(intent.getStringExtra("enterpriseIndustry"));
				tvContact.setText(intent.getStringExtra("enterpriseContact"));
				tvCode.setText(intent.getStringExtra("enterpriseCode"));
				tvTel.setText(intent.getStringExtra("enterprisePhone"));
				tvAddress.setText(intent.getStringExtra("enterpriseAddress"));
				tvDetailAddress.setText(intent
						.getStringExtra("enterpriseDetailAddress"));
				tvEmail.setText(intent.getStringExtra("enterpriseEmail"));

				// A null or empty image URL falls back to the bundled default photo, so a logo
				// from an earlier reply is replaced, not left showing.
				if (intent.getStringExtra("enterpriseImg") != null
						&& !intent.getStringExtra("enterpriseImg").equals("")) {
					ImageLoader.getInstance().displayImage(
							intent.getStringExtra("enterpriseImg"), iv);
				} else {
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.photo_default));
				}

				// The certificate list arrives as one comma-separated string of image URIs; for
				// example "a.jpg,b.jpg" yields two ImageViews, added in that order.
				String[] enterpriseZizhiList = intent.getStringExtra(
						"enterpriseZizhiList").split(",");
				// Clearing first means a refresh replaces the certificate images instead of
				// appending a second copy.
				llivs.removeAllViews();
				for (int i = 0; i < enterpriseZizhiList.length; i++) {
					ImageView v = new ImageView(ActCompanyInfo.this);
					ImageLoader.getInstance().displayImage(
							enterpriseZizhiList[i], v);
					llivs.addView(v);
				}

			} else {
				String msg = intent.getStringExtra("msg");
				new MU_Toast(ActCompanyInfo.this).showBottomShortToast(msg);
			}
		}
	}
}
