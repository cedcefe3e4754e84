/*
 * Drives ActDetail as it is reached from the home grid, the recruitment pager (ActRecruitmentInfo)
 * and the company publish list (ActMyPublish). The tests check titles and loaded URLs, like
 * counts, favourites, calendar reminders, zoom and the audit badge. The helpers walk the view tree
 * to collect the pager's ListViews, wait until a list has rows, and open a row with
 * performItemClick. Row positions count from 1: ids() walks positions 1..n over the n rows of the
 * adapter wrapped by HeaderViewListAdapter. Calendar tests register a FakeCalendar or NoCalendar
 * under the "com.android.calendar" authority and then read back the rows the app inserted.
 */
package com.tortemex.nkjob.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tortemex.nkjob.Host;
import com.tortemex.nkjob.R;
import com.tortemex.nkjob.activity.ActDetail;
import com.tortemex.nkjob.activity.ActHome;
import com.tortemex.nkjob.activity.ActLogin;
import com.tortemex.nkjob.activity.MUSoftApplication;
import com.tortemex.nkjob.activity.message.ActMyPublish;
import com.tortemex.nkjob.activity.student.ActRecruitmentInfo;
import com.tortemex.nkjob.connect.NKJobHttpUtil;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.nkjob.host.HostRunner;

@RunWith(HostRunner.class)
public class DetailTest {

	@Test
	public void opensTitledPageAndListItemWithLikeCount() {
		ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
		home.findViewById(R.id.act_home_type7).performClick();
		ActDetail d = Host.open(ActDetail.class);
		assertEquals("中心简介", text(d, R.id.titlebar_style1_txt));
		// The type7 tile loads a fixed server page. Its like bar (ll) stays hidden, unlike a list
		// item's page.
		assertEquals(NKJobHttpUtil.ServerPrefix + ConstantUrl.EMPLOYER_CENTER, loaded(d));
		assertEquals(View.GONE, d.findViewById(R.id.ll).getVisibility());

		// Row 2 of the first list on page 1. The intent's "url" extra is what the WebView must
		// have loaded.
		ActDetail item = openRow(lists(recruitment(1)).get(0), 2);
		assertEquals("详情", text(item, R.id.titlebar_style1_txt));
		assertEquals(item.getIntent().getStringExtra("url"), loaded(item));
		// The count starts at zero and is filled in by a request. Waiting for it to change keeps
		// the format check from passing on the placeholder.
		Host.waitFor(() -> !text(item, R.id.tv_zan).equals("点赞(0次)"));
		assertTrue(text(item, R.id.tv_zan).matches("点赞\\(\\d+次\\)"));
		assertEquals(View.VISIBLE, item.findViewById(R.id.ll).getVisibility());
		// The favourite bar stays hidden here because no one is logged in; after login() in
		// favouriteAddAndRemove it becomes visible.
		assertEquals(View.GONE, item.findViewById(R.id.ll_collect).getVisibility());
	}

	@Test
	public void likeCountsOnceOnServerAndScreen() {
		ListView list = lists(recruitment(1)).get(0);
		ActDetail d = openRow(list, 3);
		Host.waitFor(() -> !text(d, R.id.tv_zan).equals("点赞(0次)"));
		// Strips every non-digit, so "点赞(12次)" gives n = 12.
		int n = Integer.parseInt(text(d, R.id.tv_zan).replaceAll("\\D", ""));
		d.findViewById(R.id.ll_zan).performClick();
		// After a successful like the label switches to the "已赞" wording with n + 1. For n = 12
		// that is "已赞(13次)".
		Host.waitFor(() -> text(d, R.id.tv_zan).equals("已赞(" + (n + 1) + "次)"));
		assertEquals("点赞成功~", ShadowToast.getTextOfLatestToast());

		// A fresh ActDetail for the same row, so the second click goes to the server again instead
		// of being blocked by the first screen's state.
		ActDetail again = openRow(list, 3);
		again.findViewById(R.id.ll_zan).performClick();
		// Lets the refused request finish before reading the latest toast; without this the
		// previous toast would still be the latest.
		Host.settle(300);
		assertEquals("您今天已经赞过了哦~", ShadowToast.getTextOfLatestToast());
		// The count stays at n + 1, so the server counted the like only once.
		Host.waitFor(() -> text(again, R.id.tv_zan).equals("已赞(" + (n + 1) + "次)"));
	}

	@Test
	public void favouriteAddAndRemove() {
		// Logs in as user type 0 so that the favourite bar is shown.
		login("1210001", "nk123456", "0");
		ActDetail d = openRow(lists(recruitment(1)).get(0), 4);
		String id = d.getIntent().getStringExtra("id");
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_collect).getVisibility());
		// Runs the like-count request first; otherwise its reply could land while the favourite
		// steps are being checked.
		Host.settle(200); // runs the like-count request started with the page
		assertEquals("收藏", text(d, R.id.tv_collect));
		d.findViewById(R.id.ll_collect).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) ask.findViewById(R.id.cb_dialog)).setChecked(true);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the button click posted to the main looper, so the service intent exists
		// before it is peeked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// peekNextStartedService reads the intent without removing it from the queue.
		Intent sent = shadowOf(Host.app()).peekNextStartedService();
		assertEquals("0", sent.getStringExtra("operationType"));
		assertEquals("1", sent.getStringExtra("openInfoFlag"));
		Host.waitFor(() -> text(d, R.id.tv_collect).equals("取消收藏"));

		// Opened again from the favourites screen (page 4): the stand-in's isFav, no like bar.
		ListView favs = lists(recruitment(4)).get(0);
		// ids() clicks every row, and each click starts an activity that it pops. This only checks
		// that the saved id appears on the favourites page (page 4).
		assertTrue(ids(favs).contains(id));
		// indexOf is zero-based and rows are one-based; an id at index 2 is opened at position 3.
		ActDetail kept = openRow(favs, 1 + ids(favs).indexOf(id));
		Host.waitFor(() -> text(kept, R.id.tv_collect).equals("取消收藏"));
		assertEquals(View.GONE, kept.findViewById(R.id.ll).getVisibility());
		kept.findViewById(R.id.ll_collect).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定取消收藏吗？", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> text(kept, R.id.tv_collect).equals("收藏"));
		// Rebuilds page 4 so the list comes from the server again, showing that the removal
		// reached it.
		assertFalse(ids(lists(recruitment(4)).get(0)).contains(id));
	}

	@Test
	public void reminderWithTimeGoesIntoFirstCalendar() throws Exception {
		// Registers FakeCalendar as the provider for "com.android.calendar", so the app's calendar
		// queries and inserts reach it.
		FakeCalendar cal = Robolectric.buildContentProvider(FakeCalendar.class).create("com.android.calendar").get();
		ActDetail d = openRow(lists(recruitment(1)).get(1), 1); // 招聘会 tab: the fair's time
		String time = d.getIntent().getStringExtra("time");
		d.findViewById(R.id.ll_setNotify).performClick();
		// The fair's "time" extra has the form yyyy-MM-dd HH:mm:ss, and dtstart must equal that
		// instant parsed in the default time zone.
		long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		cal.check(d.getIntent().getStringExtra("Title") + "招聘", d.getIntent().getStringExtra("content"), start);
		assertEquals("成功添加到google日历\n提前一小时提醒~", ShadowToast.getTextOfLatestToast());

		// with no calendar the event is refused: no reminder, and no success
		NoCalendar none = Robolectric.buildContentProvider(NoCalendar.class).create("com.android.calendar").get();
		// NoCalendar is now registered under the same authority, and this second click's insert
		// reaches it.
		d.findViewById(R.id.ll_setNotify).performClick();
		// A single row means the event insert was tried. Because it returned null, no reminder
		// insert followed.
		assertEquals(1, none.rows.size());
		assertEquals("添加到日历失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reminderWithoutTimeAsksDateThenTime() {
		FakeCalendar cal = Robolectric.buildContentProvider(FakeCalendar.class).create("com.android.calendar").get();
		ActDetail d = openRow(lists(recruitment(1)).get(0), 1);
		d.findViewById(R.id.ll_setNotify).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in both DatePickerDialog and Calendar, so 2 means March on both
		// sides.
		date.updateDate(2031, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The time dialog appears only after the date dialog's click has been handled, so this
		// settles before looking for it.
		Host.settle(50);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(50);
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field, milliseconds included. The expected instant then depends
		// only on the date and time chosen, with seconds at 0.
		c.clear();
		c.set(2031, 2, 5, 9, 5, 0);
		cal.check(d.getIntent().getStringExtra("Title") + "招聘", d.getIntent().getStringExtra("content"), c.getTimeInMillis());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void doubleTapAndPinchZoomWithinLimits() {
		ActDetail d = openRow(lists(recruitment(1)).get(0), 1);
		doubleTap(d);
		// Each line height here is the pixel size times 1.2, truncated; for example 38 × 1.2 =
		// 45.6 gives 45.
		assertEquals(font(38, 45), loaded(d)); // 9 + 10 dip at density 2
		doubleTap(d);
		assertEquals(font(18, 21), loaded(d)); // back to 9 dip
		d.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		// Adds pointer index 1, shifted into the action's pointer-index bits, at x = 200 while
		// pointer 0 stays at x = 100.
		d.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
		for (int k = 1; k <= 250; k++) {
			// Widens the spread from 100 px to 350 px in 1 px steps. This is far enough for the
			// size to reach its upper limit.
			d.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200 + k));
		}
		assertEquals(font(100, 120), loaded(d)); // 50 dip at most
		for (int k = 249; k >= 0; k--) {
			// Narrows the spread back to its starting 100 px. This drives the size down to its
			// lower limit.
			d.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200 + k));
		}
		assertEquals(font(16, 19), loaded(d)); // 8 dip at least
	}

	@Test
	public void companyPageShowsAuditBadge() {
		// A company login (type 1), needed to open ActMyPublish.
		login("haihe", "hh123456", "1");
		Activity publish = Robolectric.buildActivity(ActMyPublish.class).setup().get();
		// The second list on the publish screen; its first row is a type 2 item.
		ActDetail d = openRow(lists(publish).get(1), 1); // 未通过审核 (type 2)
		assertBadge(d, "未通过", true);
		assertEquals(View.GONE, d.findViewById(R.id.ll).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.ll_collect).getVisibility());
		assertBadge(company("0"), "未审核", true);
		// Flag "1" still shows the badge view, but with empty text and no right-hand icon.
		assertBadge(company("1"), "", false);
	}

	/**
	 * Builds ActDetail straight from an intent, with pageFrom "company", the given audit flag and
	 * a blank page, so no list is needed.
	 */
	private static ActDetail company(String flag) {
		Intent i = new Intent(Host.app(), ActDetail.class).putExtra("url", "about:blank").putExtra("id", "1000")
				.putExtra("flag", flag).putExtra("pageFrom", "company");
		return Robolectric.buildActivity(ActDetail.class, i).setup().get();
	}

	private static void assertBadge(ActDetail d, String text, boolean icon) {
		TextView check = (TextView) d.findViewById(R.id.tv_check);
		assertEquals(View.VISIBLE, check.getVisibility());
		assertEquals(text, check.getText().toString());
		// Index 2 of getCompoundDrawables is the right-hand drawable, which is where the badge
		// icon sits.
		assertEquals(icon, check.getCompoundDrawables()[2] != null);
	}

	/** A calendar provider holding two calendars that records the rows the app inserts. */
	public static class FakeCalendar extends ContentProvider {
		/**
		 * Insert URIs and values are kept in arrival order, and check() reads them by index: event
		 * first, reminder second.
		 */
		final List<Uri> uris = new ArrayList<Uri>();
		final List<ContentValues> rows = new ArrayList<ContentValues>();

		void check(String title, String description, long start) {
			assertEquals("content://com.android.calendar/events", uris.get(0).toString());
			ContentValues e = rows.get(0);
			// "3" is the _id of the first row query() returns, so the event must go into the first
			// calendar, not the one with _id 7.
			assertEquals("3", e.getAsString("calendar_id"));
			assertEquals(title, e.getAsString("title"));
			assertEquals(description, e.getAsString("description"));
			assertEquals(start, (long) e.getAsLong("dtstart"));
			// dtend is one hour (3,600,000 ms) after dtstart.
			assertEquals(start + 3600000, (long) e.getAsLong("dtend"));
			assertEquals(1, (int) e.getAsInteger("hasAlarm"));
			assertEquals("content://com.android.calendar/reminders", uris.get(1).toString());
			ContentValues r = rows.get(1);
			// insert() returned 40 + 1 = 41 for the event, so the reminder must point at event 41.
			assertEquals(41L, (long) r.getAsLong("event_id"));
			assertEquals(60, (int) r.getAsInteger("minutes"));
			assertEquals(1, (int) r.getAsInteger("method"));
			// Exactly two inserts: no second event and no extra reminder.
			assertEquals(2, rows.size());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query gets the same two calendars, whatever its URI or selection.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "name" });
			c.addRow(new Object[] { 3, "学校" });
			c.addRow(new Object[] { 7, "个人" });
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			uris.add(uri);
			rows.add(values);
			// Ids are 40 plus the row count after adding, so the first insert gets 41 and the
			// second 42.
			return ContentUris.withAppendedId(uri, 40 + rows.size());
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A calendar provider with no calendar, which refuses the events put in it. */
	public static class NoCalendar extends FakeCalendar {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Same columns but no rows, so the app finds no calendar.
			return new MatrixCursor(new String[] { "_id", "name" });
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Still records the values, so a test can see the insert was tried, but returns null.
			super.insert(uri, values);
			return null;
		}
	}

	private static void login(String name, String pwd, String type) {
		ActLogin a = Robolectric.buildActivity(ActLogin.class,
				new Intent(Host.app(), ActLogin.class).putExtra("userType", type)).setup().get();
		((TextView) a.findViewById(R.id.act_login_et_username)).setText(name);
		((TextView) a.findViewById(R.id.act_login_et_password)).setText(pwd);
		a.findViewById(R.id.act_login_btn_login).performClick();
		MUSoftApplication app = (MUSoftApplication) Host.app();
		// Waits until the application's user status equals the numeric login type; "1" must give
		// 1.
		Host.waitFor(() -> app.getUserStatus() == Integer.parseInt(type));
	}

	private static Activity recruitment(int page) {
		return Robolectric.buildActivity(ActRecruitmentInfo.class,
				new Intent(Host.app(), ActRecruitmentInfo.class).putExtra("page", page)).setup().get();
	}

	/** The pager's lists, in page order. */
	private static List<ListView> lists(Activity a) {
		List<ListView> out = new ArrayList<ListView>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<ListView> out) {
		// A matching list is added without searching inside it. Children are visited depth-first
		// in index order, which gives the pager's page order.
		if (v.getId() == R.id.fragment_recruit_xListView) {
			out.add((ListView) v);
		} else if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				collect(((ViewGroup) v).getChildAt(k), out);
			}
		}
	}

	private static int rows(ListView list) {
		// The empty view reads "加载中…" until loading finishes. After that the count may
		// legitimately be zero.
		Host.waitFor(() -> !"加载中…".contentEquals(((TextView) list.getEmptyView()).getText()));
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The ids the list's rows open. */
	private static List<String> ids(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int k = 1, n = rows(list); k <= n; k++) {
			// Position k with id k; the view argument is null because the click handler receives
			// no row view.
			list.performItemClick(null, k, k);
			out.add(shadowOf(Host.app()).getNextStartedActivity().getStringExtra("id"));
		}
		return out;
	}

	private static ActDetail openRow(ListView list, int position) {
		// Waits for at least position rows; with one header, position p maps to wrapped row p − 1.
		Host.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() >= position);
		list.performItemClick(null, position, position);
		return Host.open(ActDetail.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String loaded(ActDetail d) {
		// The WebView's last loaded URL, which includes javascript: URLs such as the font changes
		// from font().
		return shadowOf((WebView) d.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	private static String font(int px, int line) {
		// The string must match exactly what ActDetail loads, including the trailing semicolon.
		return "javascript:document.getElementById('content').style.fontSize='" + px
				+ "px';document.getElementById('content').style.lineHeight='" + line + "px';";
	}

	private static void doubleTap(ActDetail d) {
		for (int k = 0; k < 2; k++) {
			// Every event has time 0, so the two taps fall within any double-tap interval no
			// matter how long the test takes.
			d.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
			d.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
		}
	}

	private static MotionEvent touch(int action, float... xs) {
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xs.length];
		for (int k = 0; k < xs.length; k++) {
			p[k] = new MotionEvent.PointerProperties();
			p[k].id = k;
			c[k] = new MotionEvent.PointerCoords();
			c[k].x = xs[k];
			c[k].y = 300;
		}
		// One pointer per x value, all at y = 300, with pointer ids 0, 1, and so on in argument
		// order.
		return MotionEvent.obtain(0, 0, action, xs.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
