/*
 * Runs the app's home screen. A right-side sliding menu shows a login, student or company
 * fragment, chosen by the application's user status. A two-page pager holds module buttons that
 * open other activities. A top banner pager is advanced every five seconds by a background thread,
 * which posts page indexes to a main-thread Handler. Two local-broadcast receivers handle results:
 * one fills the statistics page and appends banner images with their dots, the other may show an
 * upgrade dialog. The receivers are registered in onStart and removed in onStop, and onDestroy
 * sets the flag that ends the carousel thread.
 */
package com.tortemex.nkjob.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.sdk.util.MULog;
import com.tortemex.mu.widget.MU_Dialog;
import com.tortemex.mu.widget.MU_Title_Style1;
import com.tortemex.mu.widget.MU_Toast;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.action.ActionConnect;
import com.tortemex.nkjob.activity.collegeinfo.ActCollege;
import com.tortemex.nkjob.activity.enrollinfo.ActEnroll;
import com.tortemex.nkjob.activity.noticeinfo.ActNotice;
import com.tortemex.nkjob.activity.policyinfo.ActPolicy;
import com.tortemex.nkjob.activity.student.ActContact;
import com.tortemex.nkjob.activity.student.ActRecruitmentInfo;
import com.tortemex.nkjob.connect.NKJobHttpUtil;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.nkjob.constant.ConstantConnect;
import com.tortemex.nkjob.model.HomePic;
import com.tortemex.sdk.action.ActionCommon;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SlidingFragmentActivity provides the sliding menu methods used here: setBehindContentView,
 * getSlidingMenu and toggle.
 */
public class ActHome extends SlidingFragmentActivity {
	
	/*------------------------主页--------------------------*/
	
	/** 首页标题 */
	private MU_Title_Style1 title;
	/** 首页导航滑动父View */
	private ViewPager viewPager;
	/** 广告页滑动父View */
	private ViewPager viewPagerTop;
	/** 主页导航滑动子view **/
	private ArrayList<View> list = new ArrayList<View>();
	/** 模块按钮1 */
	private RelativeLayout img1;
	/** 模块按钮2 */
	private RelativeLayout img2;
	/** 模块按钮3 */
	private RelativeLayout img3;
	/** 模块按钮4 */
	private RelativeLayout img4;
	/** 模块按钮5 */
	private RelativeLayout img5;
	/** 模块按钮6 */
	private RelativeLayout img6;
	/** 模块按钮7 */
	private RelativeLayout img7;
	/** 模块按钮8 */
	private RelativeLayout img8;
	/** 模块按钮9 */
	private RelativeLayout img9;
	/** 模块按钮10 */
	private RelativeLayout img10;
	/** 模块按钮11 */
	private RelativeLayout img11;
	/** 导航滑动 文本指示器 */
	private TextView tetPage;
	/** 广告滑动指示器 */
	private ViewGroup group;
	/** 当前选中模块Position **/
	private static int c_id = 0;
	/** 当前登录用户名 **/
	private String userName;
	
	/**
	 * These views live inside the first banner page, which setTopPics inflates, and HomeReceiver
	 * writes to them.
	 */
	private TextView tvClkNum, tvZanNum, tvAccessNum, tvNewJob, tvNewJobMetting, tvNewBaseJob, tvNewTmp;

	/*------------------------侧滑菜单--------------------------*/
	
	/** 创建Fragment片段 */
	private Fragment fragment;
	/** Fragment事务处理 */
	public static FragmentTransaction t;
	
	/*------------------------广播监听--------------------------*/
	
	/** 版本升级广播接收器 */
	private VersionReceiver versionBR = new VersionReceiver();
	/** 首页信息广播接收器 */
	private HomeReceiver homeBR = new HomeReceiver();
	/** 退出程序定义Time */
	private long exitTime = 0;
	/** 记录是第几页 */
	private AtomicInteger what = new AtomicInteger(0);
	/** 存放轮播图片view **/
	private List<View> imageViews = null;
	/** 底部小点图片 */
	private ImageView imageView = null;
	/** 是否循环播放 */
	private volatile boolean isContinue = true;
	/** Set in onDestroy; ends the carousel thread. */
	private volatile boolean destroyed = false;
	/**
	 * Banner pages. setTopPics builds the first two, and HomeReceiver appends one image per
	 * received picture. TopPagerAdapter holds this same list, so appended views appear after
	 * notifyDataSetChanged.
	 */
	private List<View> advPics;
	/**
	 * Side length in pixels of each banner dot, set to the display width divided by 60 with
	 * integer division; a 1080 px wide display gives 18 px dots.
	 */
	private int WINW = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);
		// A stored "paopao" value of "1" shows the badge image; clicking the title's right button
		// writes "0", so the badge is hidden on later launches.
		if(ActionCommon.readPreference(this, "paopao", "0").equals("1")){
			ImageView imagenew = (ImageView) findViewById(R.id.act_home_new);
			imagenew.setVisibility(View.VISIBLE);
		}
		/** 轮播图 自动设置宽高 */
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// This must run before init(), because setTopPics sizes the dots with WINW.
		WINW = wm.getDefaultDisplay().getWidth()/60;
		
		/** 初始化控件 */
		init();
		
		/** 加载打开加载版本信息 */
		loadVersion();
		
		/** 设置侧滑菜单布局 */
		setBehindContentView(R.layout.menu_frame); 
		
		/** 开启一个事务切换为相应Fragment */
		t = this.getSupportFragmentManager().beginTransaction();
		/** 判别用户登录状态 */
		MUSoftApplication app = ((MUSoftApplication) this.getApplication());
		// Status -1 shows the login fragment, 0 the student fragment and 1 the company fragment.
		switch(app.getUserStatus()){
		case -1:
			fragment = new FragmentLogin();
			break;
		case 0:
			fragment = new FragmentStudent();
			break;
		case 1:
			fragment = new FragmentCompany();
		}
		// The menu_frame container comes from the menu layout passed to setBehindContentView
		// above.
		t.replace(R.id.menu_frame, fragment);
		/** 更新布局 */
		t.commit();
        
		/** 获取侧边栏 */
        SlidingMenu sm = getSlidingMenu();
        /** 设置阴影宽度 */
        sm.setShadowWidth(50);
        /** 设置右侧边栏 */
        sm.setMode(SlidingMenu.RIGHT);
        /** 弹出后首页剩余宽度 */
        sm.setBehindOffsetRes(R.dimen.homefragment);
        /** 设置渐变程度 */
        sm.setFadeDegree(0.35f);
        /** 设置边缘触摸滑动 */
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        
    	/** 显示侧边滑动栏 */
    	title.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toggle();
		        getSlidingMenu().showMenu();
		        // Resetting "paopao" here is what hides the badge on the next onCreate.
		        ActionCommon.writePreference(ActHome.this, "paopao", "0");
			}
		});
    	
    	/** 加载首页信息 */
    	new ActionConnect(this).loadHomeInfo();
	}

	/** 检测版本并统计 */
	private void loadVersion() {
		// Each request gets its own ActionConnect instance.
		new ActionConnect(this).loadVersion();
		new ActionConnect(this).statistics();
	}
	
	/** 初始化控件方法 */
	private void init() {
		/** 首页标题 */
		title = (MU_Title_Style1) findViewById(R.id.act_home_title);
		/** 学生导航界面滑动父View */
		viewPager = (ViewPager) findViewById(R.id.act_home_viewPager);
		/** 广告页滑动父View */
		viewPagerTop = (ViewPager) findViewById(R.id.act_top_viewPager);
		/** 学生导航界面滑动文本指示器 */
		tetPage = (TextView) findViewById(R.id.act_home_txt);
		
		
		/** 设置主标题及透明度 -1 实体 otherwise 透明度 */
		title.init("南开就业", -1, R.drawable.style_btn_title_me, false, true, true);
		
		/** 字符串-学生导航布局 */
		LayoutInflater inflater = getLayoutInflater();
		// The page order matters: MyPagerAdapter binds index 0 as the student page and index 1 as
		// the employer page.
		list.add(inflater.inflate(R.layout.act_home_student, null));
		list.add(inflater.inflate(R.layout.act_home_employer, null));
		
		/** 通过自己的适配器设置页面滑动 */
		viewPager.setAdapter(new MyPagerAdapter());
		/** 导航滑动监听事件 */
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		// This runs after viewPagerTop is looked up, because it sets that pager's adapter and
		// listeners.
		setTopPics();
	}
	
	/** 
	 * 设置滚动广告
	 */
	private void setTopPics(){
		advPics = new ArrayList<View>();
		
		// This local img1 hides the field of the same name. It is the statistics page, and its
		// TextViews are kept in fields for HomeReceiver.
		View img1 = getLayoutInflater().inflate(R.layout.act_home_top, null);
		tvClkNum = (TextView) img1.findViewById(R.id.tv_clknum);
		tvZanNum = (TextView) img1.findViewById(R.id.tv_zannum);
		tvAccessNum = (TextView) img1.findViewById(R.id.tv_accessnum);
		tvNewJob = (TextView) img1.findViewById(R.id.tv_newjob);
		tvNewJobMetting = (TextView) img1.findViewById(R.id.tv_newjobmeet);
		tvNewBaseJob = (TextView) img1.findViewById(R.id.tv_newbasejob);
		tvNewTmp = (TextView) img1.findViewById(R.id.tv_newtmp);
		img1.setBackgroundResource(R.drawable.bg_icon1);
		advPics.add(img1);
		
		
		ImageView img2 = new ImageView(this);
		img2.setBackgroundResource(R.drawable.home_hot_guide);
		img2.setOnClickListener(new  View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens the recruitment list with page extra 5.
				startActivity(new Intent(ActHome.this,ActRecruitmentInfo.class).putExtra("page", 5));
			}
		});
		
		advPics.add(img2);

		/** 圆点指示器 */
		group = (ViewGroup) findViewById(R.id.viewGroup);

		imageViews = new ArrayList<View>();
		// Adds one dot per banner page, with the same index as its page. Dot 0 starts light and
		// the rest dark, matching the pager's starting page 0.
		for (int i = 0; i < advPics.size(); i++) {
			imageView = new ImageView(this);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(WINW,WINW);
			lp.setMargins(2, 0, 2, 0);
			imageView.setLayoutParams(lp);
			imageViews.add(imageView);
			if (i == 0) {
				imageViews.get(i).setBackgroundResource(R.drawable.abc_ab_bottom_solid_light_holo);
			} else {
				imageViews.get(i).setBackgroundResource(R.drawable.abc_ab_bottom_solid_dark_holo);
			}
			group.addView(imageViews.get(i));
		}

		viewPagerTop.setAdapter(new TopPagerAdapter(advPics));
		viewPagerTop.setOnPageChangeListener(new GuidePageChangeListener());
		// Returning false leaves swiping to the pager. Down and move pause the carousel, while up
		// and any other action, such as cancel, resume it.
		viewPagerTop.setOnTouchListener(new View.OnTouchListener() {
 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				/** 当有触点按下屏幕时产生的事件 */
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					break;
				/** 当触点移动时产生的事件 */
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				/** 当有触点离开屏幕时产生的事件 */
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});
 
		// The carousel loop on this thread posts the current index, then advances it and sleeps
		// 5000 ms in whatOption. It only does this while isContinue is true, so it is paused while
		// a finger is on the top pager. It ends once the activity is destroyed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!destroyed) {
					if (isContinue) {
						// Only the index is sent. The pager is changed in viewHandler on the
						// thread that created it, not on this worker thread.
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			}
 
		}).start();
	}
	/** 接收子线程传递过来的数据 */
	private final Handler viewHandler = new Handler() {
 
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the page index sent by the carousel thread.
			viewPagerTop.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
 
	};/** 轮播图片状态更新 */
 
	/**
	 * Advances the shared counter, wraps it and then sleeps 5 s. With two dots: 0 becomes 1; then
	 * 1 becomes 2, which is greater than 1, so it resets to 0. The bound uses imageViews, and
	 * HomeReceiver adds a dot for every image it appends, so appended images join the cycle.
	 */
	private void whatOption() {
		what.incrementAndGet();
		// Once the counter passes the last dot index, it starts again at the first page.
		if (what.get() > imageViews.size() - 1) {
			what.set(0);
		}
		// An interrupt only cuts the sleep short; the loop goes on.
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
	}
	
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		 
		@Override
		public void onPageScrollStateChanged(int arg0) {
 
		}
 
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
 
		}
 
		@Override
		public void onPageSelected(int arg0) {
			// Keeps the carousel counter in step with the shown page, so after a manual swipe the
			// auto-advance continues from that page.
			what.getAndSet(arg0);
			// The selected dot becomes light and every other dot dark.
			for (int i = 0; i < imageViews.size(); i++) {
				imageViews.get(arg0).setBackgroundResource(
						R.drawable.abc_ab_bottom_solid_light_holo);
				if (arg0 != i) {
					imageViews.get(i).setBackgroundResource(
							R.drawable.abc_ab_bottom_solid_dark_holo);
				}
			}
		} 
	} 
	
	/**
	 * Serves the banner pages straight from the list given to it, so getCount follows later
	 * additions to that list.
	 */
	class TopPagerAdapter extends PagerAdapter {
		private List<View> views = null;
 
		public TopPagerAdapter(List<View> views) {
			this.views = views;
		}
 
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}
 
		@Override
		public void finishUpdate(View arg0) {
 
		}
 
		@Override
		public int getCount() {
			return views.size();
		}
 
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(views.get(arg1), 0);
			return views.get(arg1);
		}
 
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
 
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
 
		}
 
		@Override
		public Parcelable saveState() {
			return null;
		}
 
		@Override
		public void startUpdate(View arg0) {
 
		}
 
	}
	
	class HomeReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every extra is read as a String. Concatenating with "" shows a missing count as
			// "null".
			String state = intent.getStringExtra("state");
			String newUserNum = intent.getStringExtra("newUserNum");
			String meetNum = intent.getStringExtra("meetNum");
			String jobNum = intent.getStringExtra("jobNum");
			String actNum = intent.getStringExtra("actNum");
			String internshipNum = intent.getStringExtra("internshipNum");
			
			final ArrayList<HomePic> piclist = intent.getParcelableArrayListExtra("piclist");
			
			// The screen is updated only when state is "1"; any other value leaves it unchanged.
			if(state.equals("1"))
			{
				tvClkNum.setText("");
				tvZanNum.setText("");
				tvAccessNum.setText(""+newUserNum);
				tvNewJob.setText(""+jobNum);
				tvNewJobMetting.setText(""+meetNum);
				tvNewBaseJob.setText(""+actNum);
				tvNewTmp.setText(""+internshipNum);
				// Each picture adds one banner image and one dark dot, so advPics and imageViews
				// grow together. That keeps the dot indexes and whatOption's wrap point in line
				// with the pages. A tap opens ActDetail with the picture's id and url as strings.
				for (final HomePic homePic : piclist) {
					ImageView v = new ImageView(ActHome.this);
					ImageLoader.getInstance().displayImage(homePic.getPic(), v);
					v.setScaleType(ImageView.ScaleType.FIT_XY);
					v.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent i = new Intent(ActHome.this, ActDetail.class);
							i.putExtra("id", "" + homePic.getId());
							i.putExtra("url", "" + homePic.getUrl());
							startActivity(i);
						}});
					advPics.add(v);
					
					ImageView dot = new ImageView(ActHome.this);
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(WINW,WINW);
					lp.setMargins(2, 0, 2, 0);
					dot.setLayoutParams(lp);
					dot.setBackgroundResource(
							R.drawable.abc_ab_bottom_solid_dark_holo);
							imageViews.add(dot);
					group.addView(dot);
				}
				
				// One refresh after every page has been appended lets the pager pick up the new
				// count.
				viewPagerTop.getAdapter().notifyDataSetChanged();
			}
		}
	}
	
	
	/** 版本升级广播接收器 */
	class VersionReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only state "1" is acted on. upgradeType "1" shows a dialog that can be cancelled,
			// "2" shows a dialog with only a confirm button, and any other type shows nothing.
			String state = intent.getStringExtra("state");
			final String upgradeType = intent.getStringExtra("upgradeType");
			final String versionName = intent.getStringExtra("versionName");
			String apkSize = intent.getStringExtra("apkSize");
			final String apkUrl = intent.getStringExtra("upgradeURI");
			
			if(state.equals("1"))
			{
				if(upgradeType.equals("1"))
				{
					String c = "发现新版本：" + versionName + "\n\n更新包大小：" + apkSize;
					MU_Dialog.showDoneCancelDialog(
							ActHome.this, 
							c, "版本升级", null, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// If opening the download URL throws, for example because no
									// activity can view it, a toast is shown instead of crashing.
									try {
										Intent intent = new Intent();
										intent.setAction("android.intent.action.VIEW");
										Uri content_url = Uri.parse(apkUrl);
										intent.setData(content_url);
										startActivity(intent);
									} catch (Exception e) {
										new MU_Toast(ActHome.this).showBottomShortToast("参数错误");
										e.printStackTrace();
									} 
								}
							}, 
							null, null);
				}
				
				else if(upgradeType.equals("2"))
				{
					String c = "发现新版本：" + versionName + "\n\n更新包大小：\n" + apkSize;
					MU_Dialog.showDoneDialog(
							ActHome.this, 
							c, "版本升级", null, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse(apkUrl);
									intent.setData(content_url);
									startActivity(intent);
									// For the confirm-only upgrade, the home screen closes once
									// the URL has been handed off.
									finish();
								} 
							});
				}
			}
		}
	}
	
	/** 首页主导航滑动适配器 */
	class MyPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(list.get(arg1));
		}
		/**
		 * The page's controls are bound each time the page is instantiated, so the img fields and
		 * click listeners always refer to the views attached at that moment.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) { 
			((ViewPager) arg0).addView(list.get(arg1), 0);
			switch (arg1) {
			case 0:
				initStudent(list.get(arg1));
				break;
			case 1:
				initEmployer(list.get(arg1));
				break;
			default:
				break;
			}
			return list.get(arg1);
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View arg0) {
		}
		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/** 学生导航滑动事件 */
	class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			MULog.d("aa", arg0+"");
			// Positions 0 to 2 are kept as they are, and only higher ones are reduced modulo 2;
			// for example, 3 becomes 1. The indicator shows "1/2" for 0 and "2/2" for any other
			// value.
			if(arg0 > 2 )
				arg0 = arg0 % 2;
			// c_id is static, so it is shared by every ActHome instance.
			c_id = arg0;
			if (arg0 == 0) {
				tetPage.setText("1/2");
			} else {
				tetPage.setText("2/2");
			}
			
			MULog.e("-------------", "当前是第" + c_id + "页");
		}
	}
	
	/** 初始化学生首页导航控件实例化 */
	private void initStudent(View view) {
		img1 = (RelativeLayout) view.findViewById(R.id.act_home_type1);
		img2 = (RelativeLayout) view.findViewById(R.id.act_home_type2);
		img3 = (RelativeLayout) view.findViewById(R.id.act_home_type3);
		img4 = (RelativeLayout) view.findViewById(R.id.act_home_type4);
		img5 = (RelativeLayout) view.findViewById(R.id.act_home_type5);
		img6 = (RelativeLayout) view.findViewById(R.id.act_home_type6);
		
		// Each button gets its own Ocl, and Ocl tells the buttons apart by view id.
		img1.setOnClickListener(new Ocl());
		img2.setOnClickListener(new Ocl());
		img3.setOnClickListener(new Ocl());
		img4.setOnClickListener(new Ocl());
		img5.setOnClickListener(new Ocl());
		img6.setOnClickListener(new Ocl());
	}
	
	/** 初始化单位首页导航控件实例化 */
	private void initEmployer(View view) {
		img7 = (RelativeLayout) view.findViewById(R.id.act_home_type7);
		img8 = (RelativeLayout) view.findViewById(R.id.act_home_type8);
		img9 = (RelativeLayout) view.findViewById(R.id.act_home_type9);
		img10 = (RelativeLayout) view.findViewById(R.id.act_home_type10);
		img11 = (RelativeLayout) view.findViewById(R.id.act_home_type11);
		
		img7.setOnClickListener(new Ocl());
		img8.setOnClickListener(new Ocl());
		img9.setOnClickListener(new Ocl());
		img10.setOnClickListener(new Ocl());
		img11.setOnClickListener(new Ocl());
	};
	
	/** 首页导航按钮事件监听 */
	class Ocl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			// Recruitment, internships and guidance open ActRecruitmentInfo with page values 1, 2
			// and 3. Types 7 and 10 open ActDetail with a URL made of the server prefix and a
			// constant path, plus a title. Other types open their own activity.
			switch (v.getId()) {
			/*--------------------------------- 学生功能模块 ----------------------------------*/
			case R.id.act_home_type1://进入校园招聘
				JumpToActivity(1);
				break;
			case R.id.act_home_type2://进入校园通知
				JumpToActivity(ActNotice.class);
				break;
			case R.id.act_home_type3://进入校园政策
				JumpToActivity(ActPolicy.class);
				break;
			case R.id.act_home_type4://进入实习招聘
				JumpToActivity(2);
				break;
			case R.id.act_home_type5://进入就业指导
				JumpToActivity(3);
				break;
			case R.id.act_home_type6://进入通讯录
				JumpToActivity(ActContact.class);
				break;
			/*--------------------------------- 单位功能模块 ----------------------------------*/
			case R.id.act_home_type7://进入中心简介
				i.setClass(ActHome.this, ActDetail.class);
				i.putExtra("url", NKJobHttpUtil.ServerPrefix+ConstantUrl.EMPLOYER_CENTER);
				i.putExtra("title", "中心简介");
				startActivity(i);
				break;
			case R.id.act_home_type8://进入院校信息
				JumpToActivity(ActCollege.class);
				break;
			case R.id.act_home_type9://进入我要招人
				JumpToActivity(ActEnroll.class);
				break;
			case R.id.act_home_type10://进入单位指南
				i.setClass(ActHome.this, ActDetail.class);
				i.putExtra("url", NKJobHttpUtil.ServerPrefix + ConstantUrl.EMPLOYER_GUIDE);
				i.putExtra("title", "招聘指南");
				startActivity(i);
				break;
			case R.id.act_home_type11://进入学生通讯录
				JumpToActivity(ActContact.class);
				break;
			default:
				break;
			}
		}
		
		/**
		 * The int overload opens the recruitment list at a given page; the Class overload starts
		 * the given activity with no extras.
		 */
		private void JumpToActivity(int typeId){
			startActivity(new Intent(ActHome.this, ActRecruitmentInfo.class).putExtra("page", typeId));
		}
		
		private void JumpToActivity(Class<?> c){
			startActivity(new Intent(ActHome.this, c));
		}
	}

	@Override
	protected void onStart() {
		// Receivers are registered only between onStart and onStop, so broadcasts sent while the
		// screen is stopped are not delivered here.
		IntentFilter versionIF = new IntentFilter(ConstantConnect.NKJOB_VERSION_RESULT);
		LocalBroadcastManager.getInstance(this).registerReceiver(versionBR, versionIF);
		IntentFilter homeIF = new IntentFilter(ConstantConnect.NKJOB_HOMEINFO_RESULT);
		LocalBroadcastManager.getInstance(this).registerReceiver(homeBR, homeIF);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(versionBR);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(homeBR);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops the carousel loop. The thread may still finish a sleep of up to 5 s before it
		// exits.
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first back press always shows the toast. A second press
			// within 2000 ms of it finishes the activity and calls System.exit(0).
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Consuming the back press stops the default handling from finishing the activity on
			// the first press.
			return true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the superclass handling runs.
		super.onConfigurationChanged(newConfig);
		
	}
	
}
