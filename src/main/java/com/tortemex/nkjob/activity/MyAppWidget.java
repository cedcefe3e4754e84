/*
 * Shows a home-screen schedule widget for today, tomorrow or the coming week, five entries per
 * page. Setup builds one shared RemoteViews, computes the three date labels, wires the buttons to
 * broadcasts back to this provider, and starts a Timer whose MyTask fetches events every minute
 * and broadcasts them with action "EVENT". onReceive handles the button actions and that
 * broadcast, splits the events into pages kept in static fields, and pushes mainView to every
 * instance of the widget. setData must run before setTimer, because setTimer reads today.
 */
package com.tortemex.nkjob.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.tortemex.nkjob.R;
import com.tortemex.nkjob.connect.NKJobHttpUtil;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.nkjob.constant.ConstantCommon;
import com.tortemex.nkjob.model.ScheduleEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppWidget extends AppWidgetProvider {

	/**
	 * Reassigned by setData and moved forward in place to compute the tomorrow and week labels.
	 */
	public Calendar cal = Calendar.getInstance();
	private static String today;// 今天
	private static String tomorrow;// 明天
	private static String week;// 这周
	/**
	 * One layout shared by all widget instances; onReceive rebuilds it when it is still null.
	 */
	private static RemoteViews mainView = null;
	private static ArrayList<RemoteViews> viewsList;
	/**
	 * Only the latest timer is kept here; setTimer cancels the previous one before replacing it.
	 */
	private static Timer myTimer;
	/**
	 * 1-based; kept between 1 and pageR by the UP, DOWN and EVENT branches.
	 */
	private static int pageF = 1;// 当前第几页
	private static int pageR = 1;// 总共有几页
	/**
	 * Page size, used both to split events into pages and as the width of each dataList row.
	 */
	private static int N = 5;// 每页有几条
	// 每次广播都会新建接收者实例，分页数据需跨广播保留
	private static ScheduleEvent[][] dataList;
	private MyTask mMyTask;

	/**
	 * setData fills today before setTimer splits it, and initBtn needs mainView to exist already.
	 */
	private RemoteViews init(Context context) {

		mainView = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);
		viewsList = new ArrayList<RemoteViews>();
		setData();
		initBtn(context);
		setTimer(context, 0);

		return mainView;

	}

	private void setTimer(Context context, int type) {

		// 启动定时器
		if (myTimer != null)
			myTimer.cancel();
		// type 0, 1 and 2 stand for today, tomorrow and week, as chosen in onReceive; date is the
		// year-month-day part of today, before the space.
		mMyTask = new MyTask(context, today.split(" ")[0], type + "");
		myTimer = new Timer();
		// The first fetch runs at once, then every 60000 ms.
		myTimer.schedule(mMyTask, Calendar.getInstance().getTime(), 1000 * 60);

	}

	/**
	 * Months are 0-based in Calendar, hence the +1; day parts are not zero-padded.
	 */
	private void setData() {
		cal = Calendar.getInstance();
		String day = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1)
				+ "-" + cal.get(Calendar.DAY_OF_MONTH) + " 星期";
		String weekDay = getWeek(cal.get(Calendar.DAY_OF_WEEK));
		today = day + weekDay;
		mainView.setTextViewText(R.id.tv, today);

		cal.add(Calendar.DATE, 1);
		day = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
				+ cal.get(Calendar.DAY_OF_MONTH) + " 星期";
		String tomorrowWeekDay = getWeek(cal.get(Calendar.DAY_OF_WEEK));
		tomorrow = day + tomorrowWeekDay;

		// Together with the earlier +1, this moves cal six days past today, so a Wednesday the
		// 28th of a 30-day month gives a week label of "28~4日  星期三~二".
		cal.add(Calendar.DATE, 5);
		day = today.split(" ")[0].split("-")[2] + "~" + cal.get(Calendar.DATE);
		weekDay = "日" + "  星期" + weekDay + "~"
				+ getWeek(cal.get(Calendar.DAY_OF_WEEK));
		week = day + weekDay;

	}

	/**
	 * Maps a Calendar day-of-week constant to its Chinese numeral; any other value gives an empty
	 * string.
	 */
	private String getWeek(int time) {
		String weekDay = "";

		switch (time) {
		case Calendar.SUNDAY:
			weekDay = "日";
			break;
		case Calendar.MONDAY:
			weekDay = "一";
			break;
		case Calendar.TUESDAY:
			weekDay = "二";
			break;
		case Calendar.WEDNESDAY:
			weekDay = "三";
			break;
		case Calendar.THURSDAY:
			weekDay = "四";
			break;
		case Calendar.FRIDAY:
			weekDay = "五";
			break;
		case Calendar.SATURDAY:
			weekDay = "六";
			break;

		default:
			break;
		}
		return weekDay;
	}

	/**
	 * 显示当前页的事件，点击跳转到详情页面
	 * 
	 * @param events
	 */
	private void updataEvent3(Context context, ScheduleEvent[][] events) {
		// Cleared first so the rows of the previous page do not pile up.
		mainView.removeAllViews(R.id.ll);
		// Rows are N wide, and the unused slots on the last page stay null, so they are skipped.
		for (int i = 0; i < events[pageF - 1].length; i++) {
			if (events[pageF - 1][i] != null) {
				Log.d("asf", "总页数:" + pageR + " 当前页:" + pageF + " 第" + i + "个");
				RemoteViews mView = new RemoteViews(context.getPackageName(),
						R.layout.calendar_event);
				// Assumes a time like "y-m-d h:m": "x-x-05 14:30" becomes "05 14" here and
				// "05日14时" below.
				String temp = events[pageF - 1][i].getTime().split("-")[2]
						.split(":")[0];
				mView.setTextViewText(R.id.tv_enevt, temp.split(" ")[0] + "日"
						+ temp.split(" ")[1] + "时");
				mView.setTextViewText(R.id.tv_time, events[pageF - 1][i]
						.getTitle().replace(" ", ""));
				viewsList.add(mView);
				mainView.addView(R.id.ll, mView);
				// Explicit component, so the tap opens ActDetail with this event's url.
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(
						"com.tortemex.nkjob",
						"com.tortemex.nkjob.activity.ActDetail"));
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.putExtra("url", events[pageF - 1][i].getUrl());

				// The row index as request code keeps each row's PendingIntent separate;
				// FLAG_UPDATE_CURRENT puts the new url in place when the same slot shows another
				// page.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				mView.setOnClickPendingIntent(R.id.tv_time, pendingIntent);
				mView.setOnClickPendingIntent(R.id.tv_enevt, pendingIntent);
			}

		}
	}

	/**
	 * 按页显示事件标题
	 * 
	 * @param events
	 */
	private void updataEvent2(Context context, ArrayList<ScheduleEvent> events) {
		mainView.removeAllViews(R.id.ll);
		// Page 2 covers indices 5 to 9, so the list must hold at least pageF*N items.
		for (int i = (pageF - 1) * N; i < pageF * N; i++) {
			Log.d("asf", pageF + "  " + N);
			RemoteViews mView = new RemoteViews(context.getPackageName(),
					R.layout.calendar_event);
			mView.setTextViewText(R.id.tv_enevt, events.get(i).getTitle());
			viewsList.add(mView);
			mainView.addView(R.id.ll, mView);
		}
	}

	/**
	 * 显示单条提示信息
	 * 
	 * @param context
	 */
	private void updataEvent(Context context, String title) {
		// Replaces the whole list with a single message row, used when no events came back.
		mainView.removeAllViews(R.id.ll);
		RemoteViews mView = new RemoteViews(context.getPackageName(),
				R.layout.calendar_event);
		mView.setTextViewText(R.id.tv_enevt, title);
		mainView.addView(R.id.ll, mView);

	}

	private void initBtn(Context context) {
		// Each button broadcasts back to this provider; all use request code 0, but the different
		// actions keep the PendingIntents apart.
		Intent intent = new Intent(context, MyAppWidget.class);
		intent.setAction("TODAY");
		PendingIntent pi = PendingIntent
				.getBroadcast(context, 0, intent, 0);
		mainView.setOnClickPendingIntent(R.id.btn1, pi);

		Intent intent1 = new Intent(context, MyAppWidget.class);
		intent1.setAction("TOMORROW");
		PendingIntent pi1 = PendingIntent.getBroadcast(context, 0, intent1, 0);
		mainView.setOnClickPendingIntent(R.id.btn2, pi1);

		Intent intent2 = new Intent(context, MyAppWidget.class);
		intent2.setAction("WEEK");
		PendingIntent pi2 = PendingIntent.getBroadcast(context, 0, intent2, 0);
		mainView.setOnClickPendingIntent(R.id.btn3, pi2);

		Intent intent3 = new Intent(context, MyAppWidget.class);
		intent3.setAction("UP");
		PendingIntent pi3 = PendingIntent.getBroadcast(context, 0, intent3, 0);
		mainView.setOnClickPendingIntent(R.id.btn_up, pi3);

		Intent intent4 = new Intent(context, MyAppWidget.class);
		intent4.setAction("DOWN");
		PendingIntent pi4 = PendingIntent.getBroadcast(context, 0, intent4, 0);
		mainView.setOnClickPendingIntent(R.id.btn_down, pi4);

		mainView.setTextViewText(R.id.page, pageF + "/" + pageR);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);

	}

	@Override
	public void onDisabled(Context context) {
		// The last widget is gone: its timer stops polling; onEnabled starts a new one.
		if (myTimer != null)
			myTimer.cancel();
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		mainView = init(context);
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null) {
			// Rebuilds the views if no earlier call created them; unlike init, this starts no
			// timer.
			if (mainView == null) {
				mainView = new RemoteViews(context.getPackageName(),
						R.layout.widget_layout);
				viewsList = new ArrayList<RemoteViews>();
				setData();
				initBtn(context);
			}
			// Switching the range resets to page 1 and restarts polling for that range.
			if (intent.getAction().equals("TODAY")) {
				mainView.setTextViewText(R.id.tv, today);
				if (myTimer != null)
					myTimer.cancel();
				setTimer(context, 0);
				pageF = 1;
				Log.v("MyCalendarWidget", today);
			} else if (intent.getAction().equals("TOMORROW")) {
				mainView.setTextViewText(R.id.tv, tomorrow);
				if (myTimer != null)
					myTimer.cancel();
				setTimer(context, 1);
				pageF = 1;
				Log.v("MyCalendarWidget", "tomorrow");
			} else if (intent.getAction().equals("WEEK")) {
				mainView.setTextViewText(R.id.tv, week);
				if (myTimer != null)
					myTimer.cancel();
				setTimer(context, 2);
				pageF = 1;
				Log.v("MyCalendarWidget", "week");
			} else if (intent.getAction().equals("UP")) {
				// UP and DOWN only move within 1..pageR and redraw from the pages stored by the
				// last EVENT.
				if (pageF != 1) {
					pageF--;
					mainView.setTextViewText(R.id.page, pageF + "/" + pageR);
					updataEvent3(context, dataList);
				}

			} else if (intent.getAction().equals("DOWN")) {
				if (pageF != pageR) {
					pageF++;
					mainView.setTextViewText(R.id.page, pageF + "/" + pageR);
					updataEvent3(context, dataList);
				}

			} else if (intent.getAction().equals("EVENT")) {
				ArrayList<ScheduleEvent> temp = intent
						.getParcelableArrayListExtra("data");
				// getEventCount never exceeds the list size, so the index below stays in range.
				int count = getEventCount(intent.getStringExtra("totalCount"),
						temp);
				if (count == 0) {
					updataEvent(context, intent.getStringExtra("msg"));
				} else {
					int page = count / N;
					int rem = count % N;
					// count 12 gives page 2 and rem 2, so 3 pages; 10 gives 2; 3 gives page 0, so
					// 1.
					pageR = (page == 0) ? 1 : (rem > 0) ? page + 1 : page;
					Log.d("page", count + "");
					Log.d("page1", page + "");
					Log.d("page2", rem + "");
					Log.d("pageF", pageF + "");
					Log.d("pageR", pageR + "");
					// Keeps the current page valid when new data has fewer pages.
					if (pageF > pageR) {
						pageF = pageR;
					}
					mainView.setTextViewText(R.id.page, pageF + "/" + pageR);
					dataList = new ScheduleEvent[pageR][N];
					for (int i = 0; i < pageR; i++) {
						// The last row takes rem items, or N when rem is 0; with 12 events the
						// rows hold 5, 5 and 2.
						int n = (i == pageR - 1) ? ((rem == 0) ? N : rem) : N;
						for (int j = 0; j < n; j++) {
							Log.d("ll", i + " " + j + " ");
							dataList[i][j] = temp.get(N * i + j);
						}
					}
					updataEvent3(context, dataList);
				}
			}

		}

		// Runs for every broadcast, including those with no action, so each instance shows the
		// current mainView.
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		ComponentName comName = new ComponentName(context, MyAppWidget.class);
		appWidgetManager.updateAppWidget(comName, mainView);
		// AppWidgetProvider's onReceive dispatches standard widget broadcasts to onUpdate and the
		// other callbacks, after the views above were already pushed.
		super.onReceive(context, intent);

	}

	/**
	 * Returns 0 for null input, a non-numeric string or a negative value; otherwise caps it at the
	 * list size, so "20" with 5 items gives 5.
	 */
	private static int getEventCount(String totalCount,
			ArrayList<ScheduleEvent> list) {
		if (totalCount == null || list == null) {
			return 0;
		}
		int count;
		try {
			count = Integer.valueOf(totalCount.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
		if (count < 0) {
			return 0;
		}
		return Math.min(count, list.size());
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// Every update rebuilds the views and restarts the timer.
		mainView = init(context);

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetIds, mainView);

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * Runs on the Timer's thread and hands its result back only through a broadcast, never by
	 * touching the views.
	 */
	class MyTask extends TimerTask {
		private Context mcontext = null;
		private Intent intent = null;
		private String url = null;
		private ArrayList<ScheduleEvent> data;

		public MyTask(Context context, String date, String type) {
			url = ConstantUrl.STUDENT_CAL + "date/" + date + "/type/" + type;
			this.mcontext = context;
			// One Intent per task, reused on each run, with its extras overwritten every time.
			intent = new Intent("EVENT");
		}

		@Override
		public void run() {
			// These defaults go out when the response lacks fields, and a totalCount of "0" makes
			// the receiver show msg.
			String state = "0";
			String msg = "未知错误，请重试~";
			String totalCount = "0";
			// A fresh list each run, so a run never adds to the list passed along by the previous
			// one.
			data = new ArrayList<ScheduleEvent>();
			JSONObject JSON = NKJobHttpUtil.getNetRequest(mcontext, url, ConstantCommon.NET_GET,
					null, false);
			try {
				state = JSON.getJSONObject("json").getString("state");
				msg = JSON.getJSONObject("json").getString("msg");
				// With no data object, totalCount stays "0" and the widget shows the message only.
				if (!JSON.getJSONObject("json").isNull("data")) {
					JSONObject d = JSON.getJSONObject("json").getJSONObject(
							"data");
					totalCount = d.getString("totalcount");
					if (!d.isNull("list")) {
						data = ScheduleEvent
								.getDayEventInfoFromJSON(d, "list");
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra("state", state);
			intent.putExtra("msg", msg);
			intent.putExtra("totalCount", totalCount);
			intent.putExtra("data", data);
			mcontext.sendBroadcast(intent);

		}
	}

}
