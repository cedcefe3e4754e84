/*
 * Shows a detail page in a WebView loaded from the intent's url, with a like counter, a favorite
 * toggle, a calendar reminder and touch-driven text scaling. onCreate reads the intent extras,
 * asks ActionStudent for the like count and starts an is-favorite network query whose reply
 * arrives in onSuccessReply. Like, favorite and like-count results come back as local broadcasts,
 * handled by three receivers registered only between onStart and onStop. Likes already given are
 * kept in the application's zan map under the key pageFrom+id, which zanInfo, the like click and
 * SetZanRece all share. dispatchTouchEvent sees every touch before the WebView and injects
 * JavaScript that resizes the page element with id content.
 */
package com.tortemex.nkjob.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tortemex.sdk.util.MULog;
import com.tortemex.mu.util.MU_Density;
import com.tortemex.mu.widget.MU_Title_Style1;
import com.tortemex.mu.widget.MU_Toast;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.action.ActionStudent;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.nkjob.constant.ConstantStudent;
import com.tortemex.nkjob.model.IsFav;
import com.tortemex.sdk.activity.IFNetworkActivity;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class ActDetail extends IFNetworkActivity {
	/**
	 * Like count shown in tvZan; replaced by the goodnum broadcast and bumped locally after each
	 * successful like.
	 */
	private int zanNum;
	private WebView webView;
	private LinearLayout ll,llCollect;
	/**
	 * Together with id this forms the zan map key; when either is null the like bar stays hidden
	 * and no like count is requested.
	 */
	private String pageFrom;
	private String id;
	private TextView tvZan, tvCheck, tvFav;
	/**
	 * Review flag for company pages: "0" and "1" get their own labels, and any other value is
	 * shown as not passed.
	 */
	private String isCheck;
	private SetZanRece setzanRece;
	private GetGoodInfoRece getGoodInfoRece;
	private SetFavRece setFavRece;
	private String typeId;
	/**
	 * Only page 1 keeps the like bar visible; zanInfo hides it for any other value, including the
	 * default 0.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String url = getIntent().getStringExtra("url");
		MULog.d("url", url);
		String title = getIntent().getStringExtra("title");
		typeId = getIntent().getStringExtra("typeId");
		// Starts at 0, so the like label reads 0 until GetGoodInfoRece delivers the real count.
		zanNum = 0;
		if (title == null || title.length() == 0) {
			title = "详情";
		}
		setContentView(R.layout.act_detail);
		MU_Title_Style1 titleView = (MU_Title_Style1) findViewById(R.id.act_title);
		titleView.init(title, R.drawable.style_btn_title_back, -1, true,
				false, true);
		titleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActDetail.this.finish();
			}
		});
		ll = (LinearLayout) findViewById(R.id.ll);
		llCollect=(LinearLayout) findViewById(R.id.ll_collect);
		tvZan = (TextView) findViewById(R.id.tv_zan);
		tvCheck = (TextView) findViewById(R.id.tv_check);
		tvFav=(TextView)findViewById(R.id.tv_collect);
		webView = (WebView) findViewById(R.id.webView1);
		// JavaScript must be on for the javascript: URLs that zoomOut and zoomIn load to run in
		// the page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);

		super.onCreate(savedInstanceState);
		pageFrom = getIntent().getStringExtra("pageFrom");
		id = getIntent().getStringExtra("id");
		page = getIntent().getIntExtra("page", 0);
		if (id != null && pageFrom != null) {
			new ActionStudent(ActDetail.this).getGoodInfo(id, typeId);
		}
		// Company pages swap the like bar for a review status label; status "1" clears both text
		// and icon.
		if (pageFrom != null && pageFrom.equals("company")) {
			ll.setVisibility(View.GONE);
			tvCheck.setVisibility(View.VISIBLE);
			isCheck = getIntent().getStringExtra("flag");
			Log.d("aaa", this.isCheck);
			Drawable drawable;
			if (isCheck.equals("0")) {// 未审核
				drawable = getResources().getDrawable(R.drawable.unaudited);
				tvCheck.setText("未审核");
				// setCompoundDrawables draws a drawable at its own bounds, so without setBounds
				// the icon would have zero size.
				drawable.setBounds(0, 0, 32, 32);
			} else if (isCheck.equals("1")) {// 通过
				drawable = null;
				tvCheck.setText("");
			} else {// 未通过
				drawable = getResources().getDrawable(R.drawable.notpass_title);
				tvCheck.setText("未通过");
				drawable.setBounds(0, 0, 32, 32);
			}
			tvCheck.setCompoundDrawables(null, null, drawable, null);
		}
		// Draws the like label once with the initial count of 0; it is redrawn when the like-count
		// broadcast arrives.
		zanInfo();

		// Receivers are created here and registered in onStart, which runs after onCreate returns.
		setzanRece = new SetZanRece();
		getGoodInfoRece = new GetGoodInfoRece();
		setFavRece=new SetFavRece();

		// 缩放
		textSize = 9;// 初始文字大小
		// Text size is kept in dp between MIN_TEXT_SIZE 8 and MAX_TEXT_SIZE 50; isZoomeOut picks
		// the direction of the next double tap.
		isZoomeOut = false;
		app = (MUSoftApplication) getApplication();
		if (app.getUserStatus() == 0) {
			llCollect.setVisibility(View.VISIBLE);
			// isFav still holds its field default "0" here, so the label reads 收藏 until
			// onSuccessReply sets the real state.
			if (isFav.equals("0")) {
				tvFav.setText("收藏");
			} else {
				tvFav.setText("取消收藏");
			}
		} else {
			llCollect.setVisibility(View.GONE);
		}
		// The is-favorite query uses query code 0; its reply lands in onSuccessReply.
		if (app.getUserStatus()!=-1) {
			RequestParams params=new RequestParams();
			params.put("userId", app.getCodeUser());
			params.put("type", typeId);
			params.put("id", id);
			IFGetNetworkDataBySeperator(ConstantUrl.STUDENT_ISFAV, params, IsFav.class, 0);
		}
		
	}

	private void zanInfo() {
		// Picks 已赞 or 点赞 by whether the zan map holds pageFrom+id; e.g. pageFrom "a" and id "12"
		// give key "a12". Both labels show zanNum.
		if (id != null && pageFrom != null) {
			if (page != 1) {
				ll.setVisibility(View.GONE);
			}
			MULog.v("pageFrom", pageFrom + id);
			MUSoftApplication app = (MUSoftApplication) getApplication();
			HashMap<String, Object> zanMap = app.getZanMap();
			if (zanMap.containsKey(pageFrom + id)) {
				tvZan.setText("已赞(" + zanNum + "次)");
			} else {
				tvZan.setText("点赞(" + zanNum + "次)");
			}
		} else {
			ll.setVisibility(View.GONE);
		}
	}

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final int DOUBLECLICK = 3;
	/**
	 * Touch state: DRAG on first finger down, ZOOM once two fingers are far enough apart, NONE
	 * after a finger lifts.
	 */
	private int mode = NONE;

	/**
	 * Position and time of the previous single-finger release, used to detect a double tap.
	 */
	private float oldPointX, oldPointY;
	private long clickTime;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Masking drops the pointer index bits so second-finger events match ACTION_POINTER_DOWN
		// and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 开始拖动
			mode = DRAG;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			if (event.getPointerCount() == 1) {
				float newPointX = oldPointX - event.getX();
				float newPointY = oldPointY - event.getY();
				double distance = Math.sqrt((newPointX * newPointX)
						+ (newPointY * newPointY));
				// A double tap is a release within 7 px and 2000 ms of the previous one: releases
				// at (100,200) then (103,204) are 5 px apart, so the text size toggles.
				if (distance < 7
						&& System.currentTimeMillis() - clickTime < 2000) {
					mode = DOUBLECLICK;
					// Toggles by 10 dp: from 9, zoomOut gives 19 and the next double tap's zoomIn
					// returns to 9.
					if (!isZoomeOut) {
						zoomOut(10);
					} else {
						zoomIn(10);
					}
					// Resetting clickTime to 0 makes the time test fail on the next release, so a
					// third tap starts a new pair instead of toggling again.
					clickTime = 0;
					oldPointX = 0;
					oldPointY = 0;
				} else {
					clickTime = System.currentTimeMillis();
					oldPointX = event.getX();
					oldPointY = event.getY();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Pinch mode starts only when the two fingers are more than 10 px apart.
			if (oldDist > 10f) {
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) {
				float newDist = spacing(event);
				// Each move event changes size by a fixed scale of 0.2 dp whatever the finger
				// travel; oldDist follows newDist so the next move compares against this one.
				if (newDist > oldDist) {
					zoomOut(scale);
					oldDist = newDist;
				}
				if (newDist < oldDist) {
					zoomIn(scale);
					oldDist = newDist;
				}
			}
		}
		// The event always goes on to the WebView, so scrolling and links keep working alongside
		// the zoom handling.
		return super.dispatchTouchEvent(event);
	}

	float scale = 0.2f;

	float oldDist;

	/** 计算两点之间的距离 **/
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private boolean isZoomeOut;
	float textSize;
	public static final float MAX_TEXT_SIZE = 50;
	public static final float MIN_TEXT_SIZE = 8;

	/**
	 * Adds scale and clamps at 50, then sets font size and a line height of 6/5 of it using
	 * integer math: 30 px gives 36 px.
	 */
	private void zoomOut(float scale) {
		isZoomeOut = true;
		textSize += scale;
		if (textSize > MAX_TEXT_SIZE)
			textSize = MAX_TEXT_SIZE;
		int pixels = MU_Density.dip2px(this, textSize);
		String style = "javascript:document.getElementById('content').style.fontSize='"
				+ pixels + "px';";
		style += "document.getElementById('content').style.lineHeight='"
				+ (pixels * 6 / 5) + "px';";
		webView.loadUrl(style);
		return;
	}

	/**
	 * Mirror of zoomOut: subtracts scale, clamps at 8 and clears isZoomeOut.
	 */
	private void zoomIn(float scale) {
		isZoomeOut = false;
		textSize -= scale;
		if (textSize < MIN_TEXT_SIZE)
			textSize = MIN_TEXT_SIZE;
		int pixels = MU_Density.dip2px(this, textSize);
		String style = "javascript:document.getElementById('content').style.fontSize='"
				+ pixels + "px';";
		style += "document.getElementById('content').style.lineHeight='"
				+ (pixels * 6 / 5) + "px';";
		webView.loadUrl(style);
		return;
	}

	private DatePickerDialog dlgDate;
	private TimePickerDialog dlgTime;
	/**
	 * Captured when the activity is built, so the pickers default to that moment rather than the
	 * time they open.
	 */
	private Calendar c = Calendar.getInstance();
	/**
	 * da holds the picked date and ti the picked time; the two are joined into the string
	 * calendarNotify parses.
	 */
	private String da;
	private String ti;
	private MyDatePickerDialog dlgMyDataPicker = new MyDatePickerDialog();
	private MyTimePickerDialog dlgMyTimePicker = new MyTimePickerDialog();
	private String Title;
	private String content;
	MUSoftApplication app;
	private String isFav="0";
	private String isStudent="";

	public void llClick(View view) {
		switch (view.getId()) {
		case R.id.ll_setNotify:
			Title = getIntent().getStringExtra("Title");
			content = getIntent().getStringExtra("content");
			String time = getIntent().getStringExtra("time");
			// With a time from the intent the event is written at once; otherwise a date picker
			// opens, and its listener then opens the time picker.
			if (time != null) {
				calendarNotify(Title, content, time);
			} else {
				dlgDate = new DatePickerDialog(this, dlgMyDataPicker,
						c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
				dlgDate.show();
			}
			break;
		case R.id.ll_zan:

			MUSoftApplication app = (MUSoftApplication) getApplication();
			HashMap<String, Object> zanMap = app.getZanMap();
			// A key in the zan map blocks another like; SetZanRece adds it only when the result
			// state is "1".
			if (zanMap.containsKey(pageFrom + id)) {
				MU_Toast toast = new MU_Toast(ActDetail.this);
				toast.showBottomLongToast("您今天已经赞过了哦~");
			} else {
				new ActionStudent(ActDetail.this).setZan(id, typeId);
			}
			break;
		case R.id.ll_collect:
			// Not a favorite: a dialog with a checkbox whose state is sent as "1" or "0". Already
			// a favorite: a confirm dialog that always sends "0". The current isFav goes along in
			// both cases.
			if (isFav.equals("0")) {
				final AlertDialog.Builder builder=new AlertDialog.Builder(this);
				final View textEntryView = LayoutInflater.from(this).inflate(
						R.layout.dialog_detial, null);
				builder.setTitle("提示");
				builder.setView(textEntryView);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						CheckBox cb=(CheckBox) textEntryView.findViewById(R.id.cb_dialog);
						new ActionStudent(ActDetail.this).setFav(id, isFav, cb.isChecked() ? "1" : "0", typeId);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				builder.create().show();
			}else{
				new AlertDialog.Builder(ActDetail.this).setTitle("提示").setMessage("确定取消收藏吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new ActionStudent(ActDetail.this).setFav(id, isFav, "0", typeId);
					}
				}).setNegativeButton("否", null).show();
			}
			
			break;
		}
	}

	private static String calanderURL = "content://com.android.calendar/calendars";
	private static String calanderEventURL = "content://com.android.calendar/events";
	private static String calanderRemiderURL = "content://com.android.calendar/reminders";

	/**
	 * The event goes into the first calendar the provider returns. If none exists, calId stays
	 * empty and the provider may reject the event.
	 */
	private void calendarNotify(String Title, String content, String time) {
		String calId = "";
		Cursor userCursor = ActDetail.this.getContentResolver().query(
				Uri.parse(calanderURL), null, null, null, null);
		if (userCursor.getCount() > 0) {
			userCursor.moveToFirst();
			calId = userCursor.getString(userCursor
					.getColumnIndex("_id"));
		}
		userCursor.close();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long start = 0;
		try {
			// A time that fails to parse leaves start at 0. The picker path builds unpadded fields
			// such as " 9:7:00", which this pattern still accepts because numeric fields may have
			// fewer digits.
			start = sdf.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long end = start + 60 * 60 * 1000;// 结束时间为开始后一小时
		ContentValues event = new ContentValues();
		event.put("title", Title + "招聘");
		event.put("description", content);
		event.put("calendar_id", calId);
		event.put("dtstart", start);
		event.put("dtend", end);
		event.put("hasAlarm", 1);
		// Event times are stored with a fixed timezone regardless of the device setting.
		event.put("eventTimezone", "Asia/Shanghai");
		Uri newEvent = ActDetail.this.getContentResolver().insert(
				Uri.parse(calanderEventURL), event);
		// A rejected event, as with no calendar to hold it, adds no reminder.
		if (newEvent == null) {
			new MU_Toast(this).showBottomLongToast("添加到日历失败");
			return;
		}

		// 获取刚创建的事件id
		long id = Long.parseLong(newEvent.getLastPathSegment());
		MU_Toast toast = new MU_Toast(this);
		toast.showBottomLongToast("成功添加到google日历\n提前一小时提醒~");
		/**
		 * 添加闹钟提醒
		 */
		ContentValues values = new ContentValues();

		// Minutes before the event start to trigger the reminder.
		values.put("minutes", 60);

		// The id of the event to attach the reminder to.
		values.put("event_id", id);

		// The method for alerting the user: 1 is an alert.
		values.put("method", 1);

		// 插入一条新的闹钟提醒。
		getContentResolver()
				.insert(Uri.parse(calanderRemiderURL), values);
	}

	class MyDatePickerDialog implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, hence +1; ti is cleared so the following onTimeSet
			// creates exactly one event.
			da = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			dlgTime = new TimePickerDialog(ActDetail.this,
					dlgMyTimePicker, c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE), true);
			dlgTime.show();
			ti = null;
		}

	}

	class MyTimePickerDialog implements TimePickerDialog.OnTimeSetListener {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// ti is set before calendarNotify runs, so any further onTimeSet call before another
			// date is picked does nothing.
			if (ti == null) {
				ti = " " + hourOfDay + ":" + minute + ":00";
				MULog.d("b", da + ti);
				calendarNotify(Title, content, da + ti);
				da = null;
			}

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Results are only received while the activity is started; a broadcast sent while it is
		// stopped is missed.
		LocalBroadcastManager.getInstance(this).registerReceiver(setzanRece,
				new IntentFilter(ConstantStudent.DETAIL_SETZAN_RESULT));
		LocalBroadcastManager.getInstance(this).registerReceiver(
				getGoodInfoRece,
				new IntentFilter(ConstantStudent.DETAIL_GOODINFO_RESULT));
		LocalBroadcastManager.getInstance(this).registerReceiver(setFavRece,
				new IntentFilter(ConstantStudent.DETAIL_SETFAV_RESULT));
	}

	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(setzanRece);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				getGoodInfoRece);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(setFavRece);
	}

	private class SetZanRece extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra("state");
			// Any state other than null or "0" counts as success and increments zanNum; only "1"
			// records the like in the zan map, so other success values leave liking open.
			if (result != null && !result.equals("0")) {// 网络请求成功
				MU_Toast toast = new MU_Toast(ActDetail.this);
				toast.showBottomShortToast("点赞成功~");
				tvZan.setText("已赞(" + (++zanNum) + "次)");
				if (result.equals("1")) {
					if (id != null && pageFrom != null) {
						MUSoftApplication app = (MUSoftApplication) getApplication();
						HashMap<String, Object> zanMap = app.getZanMap();
						zanMap.put(pageFrom + id, 1);
					}
				}
			} else {
				String msg = intent.getStringExtra("msg");
				MU_Toast toast = new MU_Toast(ActDetail.this);
				toast.showBottomShortToast(msg);
			}
		}
	}

	private class SetFavRece extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra("state");
			// Only state "1" flips isFav and the label; any other state shows the server's msg and
			// leaves isFav unchanged.
			if (result!=null && result.equals("1")) {// 网络请求成功
				if (isFav.equals("0")) {
					isFav="1";
					tvFav.setText("取消收藏");
				}else{
					isFav="0";
					tvFav.setText("收藏");
				}
			} else {
				new MU_Toast(ActDetail.this).showBottomLongToast(intent.getStringExtra("msg"));
			}
		}
	}

	private class GetGoodInfoRece extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra("state");
			if (result != null && !result.equals("0")) {
				// Replaces the count with goodnum, 0 when the extra is missing, and redraws the
				// label through zanInfo.
				zanNum = intent.getIntExtra("goodnum", 0);
				zanInfo();
			}
		}
	}

	@Override
	public void onSuccessReply(Object reply, int queryCode) {
		super.onSuccessReply(reply, queryCode);
		IsFav isfav=(IsFav) reply;
		
		isFav=isfav.data.isFav;
		if (isFav.equals("0")) {
			tvFav.setText("收藏");
		}else{
			tvFav.setText("取消收藏");
		}
	}

	@Override
	public void onFailureReply(String reply, int queryCode) {
		super.onFailureReply(reply, queryCode);
	}

	class MyObject {
		public void onDoubleClick() {
		}
	}

}
