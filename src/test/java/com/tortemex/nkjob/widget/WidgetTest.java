/*
 * Tests drive the MyAppWidget calendar widget on Robolectric's ShadowAppWidgetManager, with
 * ShadowProviderWidgets registered so that updates addressed to the provider reach the test's
 * widget. Each test adds one widget, fetches the expected rows itself from the same server through
 * events(), and passes Host.waitFor a check made by showing(), which compares the rendered view
 * with those rows. Buttons are pressed with click(), and view() rereads the current view each
 * time. freshProcess runs before and after every test and resets the widget's static state.
 */
package com.tortemex.nkjob.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Timer;
import java.util.TimerTask;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import com.tortemex.nkjob.Host;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.activity.ActDetail;
import com.tortemex.nkjob.activity.MyActAppWidget;
import com.tortemex.nkjob.activity.MyAppWidget;
import com.tortemex.nkjob.connect.NKJobHttpUtil;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.nkjob.host.HostRunner;

/** The home-screen calendar widget on Robolectric's app-widget host, against the careers stand-in. */
@RunWith(HostRunner.class)
@Config(shadows = ShadowProviderWidgets.class)
public class WidgetTest {
	/**
	 * The pattern has no zero padding, so month 3 day 5 formats as 3-5, not 03-05; the same text
	 * goes into the request URL and into the expected header.
	 */
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
	private ShadowAppWidgetManager host;
	private int id;

	private void addWidget() {
		// host is the shadow of the app's AppWidgetManager; createWidget inflates widget_layout
		// for MyAppWidget and returns the id that view() later reads.
		host = shadowOf(AppWidgetManager.getInstance(Host.app()));
		id = host.createWidget(MyAppWidget.class, R.layout.widget_layout);
	}

	/** Each test is a fresh process: the widget's views start unset, and its timer ends with the test. */
	@Before
	@After
	public void freshProcess() throws Exception {
		// mainView and myTimer are static, so they outlive one test within the same JVM;
		// reflection with a null receiver reaches them.
		Field views = MyAppWidget.class.getDeclaredField("mainView"), timer = MyAppWidget.class.getDeclaredField("myTimer");
		views.setAccessible(true);
		timer.setAccessible(true);
		// Clearing the cached views is how a new process is imitated.
		views.set(null, null);
		// The timer is cancelled so its tasks cannot redraw a widget that belongs to the next
		// test.
		if (timer.get(null) != null) {
			((Timer) timer.get(null)).cancel();
		}
	}

	@Test
	public void addingShowsTodaysEventsAndRemovingStopsTheTimer() throws Exception {
		addWidget();
		JSONArray today = events(0);
		Host.waitFor(() -> showing(today, 0, today.length(), "1/1"));
		assertTrue(text(view(), R.id.tv).startsWith(LocalDate.now().format(DAY) + " 星期"));
		// the last widget goes: its timer takes no more tasks
		new MyAppWidget().onReceive(Host.app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		// Timer.schedule on a cancelled Timer throws IllegalStateException, so this proves that
		// the DISABLED broadcast cancelled myTimer.
		Field timer = MyAppWidget.class.getDeclaredField("myTimer");
		timer.setAccessible(true);
		assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(null)).schedule(new TimerTask() {
			public void run() {
			}
		}, 60000));
	}

	@Test
	public void tomorrowAndWeekPageWithinBounds() throws Exception {
		addWidget();
		JSONArray today = events(0), tomorrow = events(1), week = events(2);
		Host.waitFor(() -> showing(today, 0, today.length(), "1/1"));
		click(R.id.btn2);
		Host.waitFor(() -> showing(tomorrow, 0, tomorrow.length(), "1/1"));
		assertTrue(text(view(), R.id.tv).startsWith(LocalDate.now().plusDays(1).format(DAY) + " 星期"));

		click(R.id.btn3);
		// The checks imply a week of 14 events shown 5 per page: rows 0–4 give "1/3", rows 5–9
		// give "2/3", and rows 10–13 (4 rows) give "3/3".
		Host.waitFor(() -> showing(week, 0, 5, "1/3"));
		// The week header runs from today's day of the month to the day six days on, followed by
		// 日.
		assertTrue(text(view(), R.id.tv).startsWith(LocalDate.now().getDayOfMonth() + "~" + LocalDate.now().plusDays(6).getDayOfMonth() + "日"));
		// Up on the first page and down on the last page (127) leave the page unchanged.
		click(R.id.btn_up);
		Host.waitFor(() -> showing(week, 0, 5, "1/3"));
		click(R.id.btn_down);
		Host.waitFor(() -> showing(week, 5, 5, "2/3"));
		click(R.id.btn_down);
		Host.waitFor(() -> showing(week, 10, 4, "3/3"));
		click(R.id.btn_down);
		Host.waitFor(() -> showing(week, 10, 4, "3/3"));
		click(R.id.btn_up);
		Host.waitFor(() -> showing(week, 5, 5, "2/3"));
	}

	@Test
	public void buttonsKeepWorkingAfterAFreshProcess() throws Exception {
		addWidget();
		JSONArray today = events(0), tomorrow = events(1);
		Host.waitFor(() -> showing(today, 0, today.length(), "1/1"));
		// the process ends; the launcher keeps the widget and redraws it from each update's views
		freshProcess();
		// With this set, Robolectric rebuilds the view from each update's RemoteViews instead of
		// applying them to the old view, so a button works only if the latest update carries its
		// click intents.
		host.setAlwaysRecreateViewsDuringUpdate(true);
		click(R.id.btn2);
		Host.waitFor(() -> showing(tomorrow, 0, tomorrow.length(), "1/1"));
		click(R.id.btn1);
		Host.waitFor(() -> showing(today, 0, today.length(), "1/1"));
	}

	@Test
	public void tappingAnEventOpensItsPage() throws Exception {
		addWidget();
		JSONArray today = events(0);
		Host.waitFor(() -> showing(today, 0, today.length(), "1/1"));
		((ViewGroup) view().findViewById(R.id.ll)).getChildAt(1).findViewById(R.id.tv_time).performClick();
		ActDetail detail = Host.open(ActDetail.class);
		String url = today.getJSONObject(1).getString("url");
		assertEquals(url, detail.getIntent().getStringExtra("url"));
		// Both the intent extra and the WebView's last loaded URL must equal the event's url.
		assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void failedAnswerShowsItsMessage() {
		String prefix = NKJobHttpUtil.ServerPrefix;
		// ServerPrefix is static, so the failing address is set before the widget is added and
		// restored in finally; otherwise later tests would inherit it.
		NKJobHttpUtil.ServerPrefix = "http://127.0.0.1:1/clientapi.php";
		try {
			addWidget();
			Host.waitFor(() -> {
				ViewGroup ll = view().findViewById(R.id.ll);
				// After a failed request the widget shows exactly one row, which carries the
				// failure text.
				return ll.getChildCount() == 1 && text(ll.getChildAt(0), R.id.tv_enevt).equals("没有更多加载~");
			});
		} finally {
			NKJobHttpUtil.ServerPrefix = prefix;
		}
	}

	@Test
	public void activityShowsWidgetLayout() {
		// setup() takes the activity through create, start and resume, so its layout is inflated.
		MyActAppWidget act = Robolectric.buildActivity(MyActAppWidget.class).setup().get();
		assertNotNull(act.findViewById(R.id.ll));
		assertEquals("本周", text(act.getWindow().getDecorView(), R.id.btn3));
	}

	/** The events the stand-in lists for today (0), tomorrow (1) or the week (2). */
	private static JSONArray events(int type) throws Exception {
		// This builds the calendar request the widget sends, for today and the given type.
		URL url = new URL(NKJobHttpUtil.ServerPrefix + ConstantUrl.STUDENT_CAL + "date/" + LocalDate.now().format(DAY) + "/type/" + type);
		String body = new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);
		// The rows sit under json.data.list in the reply.
		return new JSONObject(body).getJSONObject("json").getJSONObject("data").getJSONArray("list");
	}

	/** Whether the widget shows events [from, from+count) of the list as rows, and the page text. */
	private boolean showing(JSONArray list, int from, int count, String page) {
		View v = view();
		ViewGroup ll = v.findViewById(R.id.ll);
		// The page text and row count are checked first, so a widget that is still loading gives
		// false instead of failing on a missing row.
		if (!text(v, R.id.page).equals(page) || ll.getChildCount() != count) {
			return false;
		}
		try {
			for (int i = 0; i < count; i++) {
				JSONObject e = list.getJSONObject(from + i);
				String t = e.getString("time");
				// time is "yyyy-MM-dd HH:mm:ss": characters 8–10 give the day and 11–13 the hour,
				// so "…-07 14:00:00" must show as "07日14时"; the title is shown with its spaces
				// removed.
				if (!text(ll.getChildAt(i), R.id.tv_enevt).equals(t.substring(8, 10) + "日" + t.substring(11, 13) + "时")
						|| !text(ll.getChildAt(i), R.id.tv_time).equals(e.getString("title").replace(" ", ""))) {
					return false;
				}
			}
		} catch (Exception e) {
			// JSONException is checked and showing declares none, so it is rethrown as an
			// AssertionError that fails the test.
			throw new AssertionError(e);
		}
		return true;
	}

	private View view() {
		return host.getViewFor(id);
	}

	private void click(int button) {
		view().findViewById(button).performClick();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
