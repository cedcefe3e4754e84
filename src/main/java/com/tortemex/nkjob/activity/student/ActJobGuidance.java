/*
 * Career and startup guidance screen with four tabs over a ViewPager. Each page is a FragmentJob
 * told which category to load by a typeId argument. Tab index i shows the page at position i,
 * whose typeId is i + 1. Tab clicks move the pager, and the pager's page-selected callback records
 * currIndex and restyles the tabs, so taps and swipes both keep the highlight and the page in
 * step. The recruitment-info layout is reused for its tab and pager views.
 */
package com.tortemex.nkjob.activity.student;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tortemex.mu.widget.MU_Dialog;
import com.tortemex.mu.widget.MU_Title_Style1;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.fragment.FragmentJob;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业创业指导界面
 */
public class ActJobGuidance extends FragmentActivity {
	private ArrayList<Fragment> views;
	private Fragment view1, view2, view3, view4;

	// 当前页卡编号
	private int currIndex = 0;
	private List<TextView> listTv;
	private TextView tab1, tab2, tab3, tab4;

	private ViewPager viewPager;
	private MU_Title_Style1 title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_recruitment_info);

		initTitle();
		initViewPager();
		initTextView();
	}

	private void initTitle() {
		title = (MU_Title_Style1) findViewById(R.id.act_jobinfo_title);
		title.init("就业创业指导", R.drawable.style_btn_title_back, -1, true,
				false, true);
		title.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// FragmentJob's replies hide ActRecruitmentInfo's dialog, so it must exist here too
		ActRecruitmentInfo.waitingDialog = MU_Dialog.makeProgressDialog(this, "请稍候", "正在刷新", 1);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.act_jobinfo_vPager);
		views = new ArrayList<Fragment>();
		// The typeId values 1 to 4 follow the pages' order in views, so position 2 (the third tab,
		// 创业指导) carries typeId 3.
		view1 = new FragmentJob();
		Bundle b = new Bundle();
		b.putInt("typeId", 1);
		view1.setArguments(b);

		view2 = new FragmentJob();
		Bundle b1 = new Bundle();
		b1.putInt("typeId", 2);
		view2.setArguments(b1);

		view3 = new FragmentJob();
		Bundle b2 = new Bundle();
		b2.putInt("typeId", 3);
		view3.setArguments(b2);

		view4 = new FragmentJob();
		Bundle b3 = new Bundle();
		b3.putInt("typeId", 4);
		view4.setArguments(b3);

		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(),
				views));
		// currIndex is 0 here, so the pager opens on the first page, which matches the tab
		// highlighted in initTextView.
		viewPager.setCurrentItem(currIndex);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initTextView() {
		tab1 = (TextView) findViewById(R.id.act_jobinfo_tab1);
		tab2 = (TextView) findViewById(R.id.act_jobinfo_tab2);
		tab3 = (TextView) findViewById(R.id.act_jobinfo_tab3);
		tab4 = (TextView) findViewById(R.id.act_jobinfo_tab4);

		tab1.setText("职业生涯规划");
		tab2.setText("求职指导");
		tab3.setText("创业指导");
		tab4.setText("创业流程");

		listTv = new ArrayList<TextView>();
		listTv.add(tab1);
		listTv.add(tab2);
		listTv.add(tab3);
		listTv.add(tab4);

		// Only the starting tab is highlighted here; later highlights are set by
		// MyOnPageChangeListener.
		listTv.get(currIndex).setBackgroundResource(R.drawable.tab_focus);
		listTv.get(currIndex).setTextColor(Color.WHITE);
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));
		tab3.setOnClickListener(new MyOnClickListener(2));
		tab4.setOnClickListener(new MyOnClickListener(3));
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Only moves the pager; the tab colours change in onPageSelected, which the pager
			// calls when the page changes.
			viewPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Restyles all tabs each time: the selected tab gets tab_focus with white text, and the
		 * rest get tab_default with black text. For example, selecting 1 focuses tab2 and resets
		 * tab1, tab3 and tab4.
		 */
		public void onPageSelected(int index) {
			currIndex = index;

			for (int i = 0; i < listTv.size(); i++) {
				if (i == currIndex) {
					listTv.get(i).setBackgroundResource(R.drawable.tab_focus);
					listTv.get(i).setTextColor(Color.WHITE);
				} else {
					listTv.get(i).setBackgroundResource(R.drawable.tab_default);
					listTv.get(i).setTextColor(Color.BLACK);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}

	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> mListViews;

		public MyViewPagerAdapter(FragmentManager fm, List<Fragment> mListViews) {
			super(fm);
			this.mListViews = mListViews;
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns the prebuilt fragment for the position instead of creating a new one, so
			// each page keeps the typeId arguments set in initViewPager.
			return mListViews == null || mListViews.size() == 0 ? null
					: mListViews.get(arg0);
		}

		@Override
		public int getCount() {
			// Four pages, one per fragment in views.
			return mListViews.size();
		}
	}
}
