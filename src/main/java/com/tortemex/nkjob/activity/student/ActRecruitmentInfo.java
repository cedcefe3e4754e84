/*
 * Shows a tabbed screen whose content depends on the integer "page" extra of the launching intent.
 * Values 1 to 5 each choose a title, a set of three or four fragments for the ViewPager, and
 * matching tab labels. initTitle creates the shared waiting dialog that the refresh button later
 * shows. Tab taps move the pager, and the pager's selection callback records currIndex and
 * repaints the tab highlights. The refresh handler reads currIndex to choose which list to reload.
 */
package com.tortemex.nkjob.activity.student;

import android.app.ProgressDialog;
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
import com.tortemex.nkjob.action.ActionStudent;
import com.tortemex.nkjob.fragment.FragmentCollect;
import com.tortemex.nkjob.fragment.FragmentJob;
import com.tortemex.nkjob.fragment.FragmentRecruit;
import com.tortemex.nkjob.fragment.FragmentRoot;
import com.tortemex.nkjob.constant.ConstantCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生端招聘信息页面
 */
public class ActRecruitmentInfo extends FragmentActivity{
	
	/**
	 * Public and static, so it can be reached without an instance. It is assigned in initTitle and
	 * shown after each refresh request.
	 */
	public static ProgressDialog waitingDialog;
	//主模块头
	private MU_Title_Style1 title;													  
	/**
	 * Starts at 0, so the first tab is highlighted and shown on creation. onPageSelected keeps it
	 * in step with the pager.
	 */
	private int currIndex = 0;                    // 页卡索引
	
	private TextView tab1,tab2,tab3,tab4;
	/**
	 * Holds only the visible tabs, three or four, in pager order, so its indices match pager
	 * positions.
	 */
	private List<TextView> listTv;
	private Fragment view1,view2,view3,view4;							  		   // 各个页卡
	private ViewPager viewPager;  												  //页卡内容
	private ArrayList<Fragment> views;										  		  //Tab页面列表
	/**
	 * Holds -1 when the extra is absent. It picks both the setup branch in onCreate and the
	 * request sent by the refresh button.
	 */
	private int page;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_recruitment_info);
		page = getIntent().getIntExtra("page", -1);
		// A value outside 1 to 5, including the -1 default, matches no case, so the layout is
		// shown with no title, pager or tabs set up.
		switch (page){
		case 1:
			initTitle("招聘信息");
			initViewPager();
			String[] str={"招聘","招聘会","实习","基层招聘"};
			initTextView(str);	
			break;
		case 2:
			initTitle("就业创业指导");
			initViewPager2();
			String[] str2={"职业规划","求职指导","创业指导","创业流程"};
			initTextView(str2);	
			break;
		case 3:
			initTitle("基层就业");
			initViewPager3();
			String[] str3={"工作动态","相关政策","典型人物"};
			initTextView(str3);		
			break;
		case 4:
			initTitle("收藏");
			initViewPager4();
			String[] str4={"招聘信息","招聘会信息","实习信息","基层就业信息"};
			initTextView(str4);			
			break;
		case 5:
			initTitle("热点排行");
			// Page 5 reuses the recruitment fragments of page 1; only the title and the refresh
			// request differ.
			initViewPager();
			String[] str5={"招聘","招聘会","实习","基层招聘"};
			initTextView(str5);	
			break;
		}
	}
	/**
	 * 主模块头初始化
	 * @param titleStr 标题内容
	 */
	private void initTitle(String titleStr) {
		// 标题栏
		title = (MU_Title_Style1) findViewById(R.id.act_jobinfo_title);
		title.init(titleStr, R.drawable.style_btn_title_back,R.drawable.style_btn_title_right,true,true,true);
		// 返回
		title.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActRecruitmentInfo.this.finish();
			}
		});
		// 刷新当前页卡
		title.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (page){
				case 1:
					// Each branch turns currIndex back into the category id the selected tab's
					// fragment was built with. On page 1 the fair tab, index 1, has its own
					// request. The other tabs send currIndex with 0 mapped to 1, giving typeIds 1,
					// 2 and 3.
					if(currIndex == 1){
						//招聘会列表
						new ActionStudent(ActRecruitmentInfo.this).getJobfairInfoList(ConstantCommon.REFRESH, "1");
					}else{
						//招聘信息及实习信息
						new ActionStudent(ActRecruitmentInfo.this).getRecruInfoList(ConstantCommon.REFRESH, "1", String.valueOf(currIndex != 0 ? currIndex : 1));
					}
					break;
				case 2:
					// These tabs were built with typeIds 1 to 4 in order, so currIndex + 1 gives
					// the id. For example, the third tab, index 2, sends "3".
					new ActionStudent(ActRecruitmentInfo.this).getJobInfoList(ConstantCommon.REFRESH, "1", String.valueOf(currIndex + 1));
					break;
				case 3:
					// Same offset for the three tabs of initViewPager3, which use typeIds 1 to 3.
					new ActionStudent(ActRecruitmentInfo.this).getWestInfoList(ConstantCommon.REFRESH, "1", String.valueOf(currIndex + 1));
					break;
				case 4:
					// Tab 1 holds the fair favourites, typed 0, as on page 5.
					new ActionStudent(ActRecruitmentInfo.this).getCollectList(ConstantCommon.REFRESH, "1", String.valueOf(currIndex != 0 ? (currIndex == 1 ? 0 : currIndex) : 1));
					break;
				case 5:
					// Same mapping as page 4: index 0 sends 1, index 1 sends 0, and indices 2 and
					// 3 send themselves, matching the typeIds in initViewPager.
					new ActionStudent(ActRecruitmentInfo.this).getRankList(ConstantCommon.REFRESH, "1", currIndex != 0 ? (currIndex == 1 ? 0 : currIndex) : 1, 0);
					break;
				};
				// The dialog is assigned at the end of initTitle, which runs before any click can
				// arrive.
				waitingDialog.show();
			}
		});
		//刷新
		waitingDialog = MU_Dialog.makeProgressDialog(this, "请稍候", "正在刷新", 1);
	}
	/**
	 * 初始化主界面，为Viewpager设置视图
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.act_jobinfo_vPager);
		views = new ArrayList<Fragment>();
		//招聘
		view1 = new FragmentRecruit();
		Bundle b1 = new Bundle(); 
	    b1.putInt("page",page); 
	    b1.putInt("itemType",0);
	    b1.putInt("typeId",1);
		view1.setArguments(b1); 
		//招聘会
		view2 = new FragmentRecruit(); 
		Bundle b2 = new Bundle(); 
	    b2.putInt("page",page); 
	    // itemType 1 marks the fair list. Its typeId 0 is the value the refresh handler sends for
	    // index 1 on pages 4 and 5.
	    b2.putInt("itemType",1);
	    b2.putInt("typeId",0);
		view2.setArguments(b2); 
		//实习
		view3 = new FragmentRecruit();
		Bundle b3 = new Bundle(); 
	    b3.putInt("page",page); 
	    b3.putInt("itemType",0);
	    b3.putInt("typeId",2);
		view3.setArguments(b3); 
		//基层招聘
		view4 = new FragmentRecruit();
		Bundle b4 = new Bundle(); 
	    b4.putInt("page",page); 
	    b4.putInt("itemType",0);
	    b4.putInt("typeId",3);
		view4.setArguments(b4); 
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		// The adapter returns these instances by position, so list order fixes which category each
		// tab shows.
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), views));
		viewPager.setCurrentItem(currIndex);
		// Without this listener, currIndex would stay 0 and the highlight would not follow swipes.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * 初始化主界面，为Viewpager设置视图
	 */
	private void initViewPager2() {
		viewPager = (ViewPager) findViewById(R.id.act_jobinfo_vPager);
		views = new ArrayList<Fragment>();
		//职业规划
		view1 = new FragmentJob();
		Bundle b1 = new Bundle(); 
	    // These fragments receive only typeId, 1 to 4 in tab order.
	    b1.putInt("typeId",1);
		view1.setArguments(b1);  
		//求职指导
		view2 = new FragmentJob();
		Bundle b2 = new Bundle(); 
	    b2.putInt("typeId",2);
		view2.setArguments(b2); 
		//创业指导
		view3 = new FragmentJob(); 
		Bundle b3 = new Bundle(); 
	    b3.putInt("typeId",3);
		view3.setArguments(b3); 
		//创业流程
		view4 = new FragmentJob(); 
	    Bundle b4 = new Bundle(); 
	    b4.putInt("typeId",4);
		view4.setArguments(b4); 
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), views));
		viewPager.setCurrentItem(currIndex);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * 初始化基层就业主界面，为Viewpager设置视图
	 */
	private void initViewPager3() {
		viewPager = (ViewPager) findViewById(R.id.act_jobinfo_vPager);
		views = new ArrayList<Fragment>();
		//工作动态
		view1 = new FragmentRoot();
		Bundle b1 = new Bundle(); 
	    // Three fragments pair with three tab labels; initTextView hides the fourth tab.
	    b1.putInt("typeId",1);
		view1.setArguments(b1);
		//相关政策
		view2 = new FragmentRoot();
		Bundle b2 = new Bundle(); 
	    b2.putInt("typeId",2);
		view2.setArguments(b2); 
		//典型人物
		view3 = new FragmentRoot();
		Bundle b3 = new Bundle(); 
	    b3.putInt("typeId",3);
		view3.setArguments(b3); 
		views.add(view1);
		views.add(view2);
		views.add(view3);
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), views));
		viewPager.setCurrentItem(currIndex);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * 初始化收藏主界面，为Viewpager设置视图
	 */
	private void initViewPager4() {
		viewPager = (ViewPager) findViewById(R.id.act_jobinfo_vPager);
		views = new ArrayList<Fragment>();
		//招聘信息
		view1 = new FragmentCollect();
		Bundle b1 = new Bundle(); 
	    // Uses the same argument layout as initViewPager. The second tab again gets itemType 1 and
	    // typeId 0.
	    b1.putInt("page",page); 
	    b1.putInt("itemType",0);
	    b1.putInt("typeId",1);
		view1.setArguments(b1); 
		//招聘会信息
		view2 = new FragmentCollect(); 
		Bundle b2 = new Bundle(); 
	    b2.putInt("page",page); 
	    b2.putInt("itemType",1);
	    b2.putInt("typeId",0);
		view2.setArguments(b2); 
		//实习信息
		view3 = new FragmentCollect();
		Bundle b3 = new Bundle(); 
	    b3.putInt("page",page); 
	    b3.putInt("itemType",0);
	    b3.putInt("typeId",2);
		view3.setArguments(b3); 
		//基层就业信息
		view4 = new FragmentCollect();
		Bundle b4 = new Bundle(); 
	    b4.putInt("page",page); 
	    b4.putInt("itemType",0);
	    b4.putInt("typeId",3);
		view4.setArguments(b4); 
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), views));
		viewPager.setCurrentItem(currIndex);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * 初始化Tab导航
	 */
	private void initTextView(String[] str) {
		tab1 = (TextView) findViewById(R.id.act_jobinfo_tab1);
		tab2 = (TextView) findViewById(R.id.act_jobinfo_tab2);
		tab3 = (TextView) findViewById(R.id.act_jobinfo_tab3);
		tab4 = (TextView) findViewById(R.id.act_jobinfo_tab4);
		listTv=new ArrayList<TextView>();
		// str must hold at least three labels, since the first three are read unconditionally.
		tab1.setText(str[0]);
		tab2.setText(str[1]);
		tab3.setText(str[2]);
		listTv.add(tab1);
		listTv.add(tab2);
		listTv.add(tab3);
		listTv.get(currIndex).setBackgroundResource(R.drawable.tab_focus);
		listTv.get(currIndex).setTextColor(0xff000000);
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));
		tab3.setOnClickListener(new MyOnClickListener(2));
		// A fourth label adds a fourth tab. With three labels, tab4 is removed from the layout and
		// never enters listTv, so onPageSelected loops over three tabs.
		if(4 == str.length){
			tab4.setText(str[3]);
			listTv.add(tab4);
			tab4.setOnClickListener(new MyOnClickListener(3));
		}else{
			tab4.setVisibility(View.GONE);
		}
	}
	/**
	 * Maps a tab to its pager position. The pager's selection callback, not this click, updates
	 * currIndex and the highlight.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};
	
	/**
	 * The selected tab gets the focus background and black text. Every other tab gets the
	 * background for its own position, tab1 to tab4, and white text.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			currIndex = arg0;
			for(int i=0;i<listTv.size();i++){
				if(i == currIndex){
					listTv.get(i).setBackgroundResource(R.drawable.tab_focus);
					listTv.get(i).setTextColor(0xff000000);
				}else{
					switch(i) {
						case 0:listTv.get(i).setBackgroundResource(R.drawable.tab1);
							   break;
						case 1:listTv.get(i).setBackgroundResource(R.drawable.tab2);
						   	   break;
						case 2:listTv.get(i).setBackgroundResource(R.drawable.tab3);
						   	   break;					
						case 3:listTv.get(i).setBackgroundResource(R.drawable.tab4);
							   break;
					}
					listTv.get(i).setTextColor(0xffffffff);
				}
			}
		}

		/**
		 * Scroll progress and scroll state are ignored; only the final selection matters.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	
	/**
	 * The page count is the list size, three or four here.
	 */
	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> mListViews;

		public MyViewPagerAdapter(FragmentManager fm, List<Fragment> mListViews) {
			super(fm);
			this.mListViews = mListViews;
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			// A null or empty list yields no fragment.
			if (mListViews != null && mListViews.size() != 0) {
				return mListViews.get(arg0);
			}
			return null;
		}
	}
}
