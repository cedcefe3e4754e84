/*
 * Drives the list screens of ActRecruitmentInfo (its layout chosen by the "page" extra),
 * ActJobGuidance and ActInterest against HostRunner.server, comparing what each tab's list shows
 * with what server() fetches directly for the same path. Activities are opened through Robolectric
 * controllers collected in opened, so @After tears down every one of them. Each pager tab's list
 * is reached through its FragmentStatePagerAdapter, and row texts are read between the list's
 * header and footer. Helpers also drag with touch events and log in through ActLogin. A @Before
 * step resets bitmap decoding and the LocalBroadcastManager singleton before each test.
 */
package com.tortemex.nkjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.mu.util.MUFileTransfer;
import com.tortemex.nkjob.activity.ActDetail;
import com.tortemex.nkjob.activity.ActInterest;
import com.tortemex.nkjob.activity.ActLogin;
import com.tortemex.nkjob.activity.ActStudentInfo;
import com.tortemex.nkjob.activity.student.ActJobGuidance;
import com.tortemex.nkjob.activity.student.ActRecruitmentInfo;
import com.tortemex.nkjob.host.HostRunner;
import com.tortemex.sdk.widget.MU_XListView;

@RunWith(HostRunner.class)
public class RecruitmentInfoTest {

	/**
	 * List paths, completed by page(n) and, for tabbed lists, a "/typeid/" segment that selects
	 * the tab.
	 */
	static final String RECRU = "/student/getRecruInfoList", FAIR = "/student/getJobfairInfoList",
			JOB = "/student/getJobInfoList", WEST = "/student/getWestInfoList";

	/** The stand-in's rows for a path ("key/value" segments), one field of each. */
	static List<String> server(String path, String field) throws Exception {
		List<String> out = new ArrayList<String>();
		// Each call makes a fresh HTTP request, so it reflects changes made earlier in the test,
		// such as a removed favourite.
		try (InputStream in = new URL(HostRunner.server.getPrefix() + path).openStream()) {
			JSONObject d = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getJSONObject("json").optJSONObject("data");
			// A reply with no data or no list gives an empty result instead of throwing, and the
			// field is never read then, not even when it is null.
			JSONArray a = d == null ? null : d.optJSONArray("list");
			for (int i = 0; a != null && i < a.length(); i++) {
				out.add(a.getJSONObject(i).getString(field));
			}
		}
		return out;
	}

	static String page(int n) {
		// For example, page(2) gives "/pageType/refresh/pageNum/2/pageSize/10".
		return "/pageType/refresh/pageNum/" + n + "/pageSize/10";
	}

	/**
	 * Every controller made by start or stopped, paused, stopped and destroyed in order by
	 * close().
	 */
	final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	<T extends Activity> T start(Class<T> cls, Intent i) {
		ActivityController<T> c = Robolectric.buildActivity(cls, i);
		opened.add(c);
		return c.setup().get();
	}

	/** Opens the screen and leaves it before its first replies come, then comes back to it. */
	<T extends Activity> T stopped(Class<T> cls, Intent i) {
		ActivityController<T> c = Robolectric.buildActivity(cls, i);
		opened.add(c);
		// setup brings the screen to resumed; pausing and stopping at once, then settling 300,
		// lets its first replies arrive while it is stopped, and the test then checks they still
		// show after start and resume.
		c.setup().pause().stop();
		Host.settle(300);
		return c.start().resume().get();
	}

	ActRecruitmentInfo open(int page) {
		return start(ActRecruitmentInfo.class, new Intent(Host.app(), ActRecruitmentInfo.class).putExtra("page", page));
	}

	static ViewPager pager(Activity a) {
		return (ViewPager) a.findViewById(R.id.act_jobinfo_vPager);
	}

	static MU_XListView list(Activity a, int tab) {
		ViewPager p = pager(a);
		// instantiateItem returns the tab's fragment, creating it if needed; every tab's view uses
		// the same list id.
		Fragment f = (Fragment) ((FragmentStatePagerAdapter) p.getAdapter()).instantiateItem(p, tab);
		return (MU_XListView) f.getView().findViewById(R.id.fragment_recruit_xListView);
	}

	static TextView[] tabs(Activity a) {
		return new TextView[] { (TextView) a.findViewById(R.id.act_jobinfo_tab1), (TextView) a.findViewById(R.id.act_jobinfo_tab2),
				(TextView) a.findViewById(R.id.act_jobinfo_tab3), (TextView) a.findViewById(R.id.act_jobinfo_tab4) };
	}

	static View footer(ListView lv) {
		// The footer is the adapter's last position, just as the header is position 0.
		return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
	}

	static void drainStarted() {
		// Empties the recorded started activities, so the next getNextStartedActivity returns the
		// one from the click that follows.
		while (shadowOf(Host.app()).getNextStartedActivity() != null) {
		}
	}

	static void delete(File f) {
		// Children go first because File.delete fails on a non-empty folder; listFiles gives null
		// for a plain file or missing path, which ends the recursion.
		File[] in = f.listFiles();
		for (int i = 0; in != null && i < in.length; i++) {
			delete(in[i]);
		}
		f.delete();
	}

	static View row(ListView lv, int i) {
		// Data row i is adapter position i + 1, past the header.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	static List<String> texts(ListView lv, int id) {
		List<String> out = new ArrayList<String>();
		// getCount() - 2 leaves out header and footer, so an empty list gives no rows.
		for (int i = 0; i < lv.getAdapter().getCount() - 2; i++) {
			out.add(((TextView) row(lv, i).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** Waits until the list shows these rows. */
	static void shows(ListView lv, List<String> rows) {
		shows(lv, R.id.item_list1_tvTitle, rows);
	}

	static void shows(ListView lv, int id, List<String> rows) {
		try {
			// If the wait fails with an AssertionError, assertEquals reruns the comparison so the
			// failure shows expected and actual rows.
			Host.waitFor(() -> texts(lv, id).equals(rows));
		} catch (AssertionError e) {
			assertEquals(rows, texts(lv, id));
		}
	}

	/** Logs in through ActLogin as the user would. */
	void login(String name, String pwd, String type) {
		ActLogin l = start(ActLogin.class, new Intent(Host.app(), ActLogin.class).putExtra("userType", type));
		((EditText) l.findViewById(R.id.act_login_et_username)).setText(name);
		((EditText) l.findViewById(R.id.act_login_et_password)).setText(pwd);
		l.findViewById(R.id.act_login_btn_login).performClick();
		// Done once ActLogin finishes; later paths carry that user's id, such as userId 10001 for
		// the favourites.
		Host.waitFor(l::isFinishing);
	}

	static void touch(View v, float x0, float y0, float x1, float y1) {
		// All events share one down time; moves follow at 10 ms steps and the up at 110 ms, e.g.
		// from x 90 to 10 each move shifts x by -8.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	static String header(ListView lv) {
		// Position 0 is the list's header, a TextView whose text the failure test checks.
		return ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString();
	}

	@Before
	public void freshProcess() throws Exception {
		// a path that is no picture file decodes to null, as on a device
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// a new process has no receivers left from earlier tests' activities
		Field f = LocalBroadcastManager.class.getDeclaredField("mInstance");
		// Nulling the private static instance makes the next getInstance build a new manager with
		// no receivers registered.
		f.setAccessible(true);
		f.set(null, null);
	}

	@After
	public void close() {
		for (ActivityController<?> c : opened) {
			// Each controller is paused, stopped and destroyed, including those already finished
			// such as ActLogin.
			c.pause().stop().destroy();
		}
	}

	@Test
	public void page1TabsSwipesPagingRefreshAndRows() throws Exception {
		ActRecruitmentInfo a = stopped(ActRecruitmentInfo.class, new Intent(Host.app(), ActRecruitmentInfo.class).putExtra("page", 1));
		// Tab 0 on page 1 is the recruitment list with typeid 1; tab 1 is the fair list, which has
		// no typeid.
		shows(list(a, 0), server(RECRU + page(1) + "/typeid/1", "title"));
		shows(list(a, 1), server(FAIR + page(1), "title"));
		// each tab keeps its own page: the 招聘 tab pages on after the 招聘会 tab has paged
		footer(list(a, 1)).performClick();
		shows(list(a, 1), server(FAIR + page(2), "title"));
		footer(list(a, 0)).performClick();
		shows(list(a, 0), server(RECRU + page(2) + "/typeid/1", "title"));
		TextView[] tabs = tabs(a);
		tabs[2].performClick();
		assertEquals(2, pager(a).getCurrentItem());
		// Selected tab text is opaque black and the others white, as ARGB ints.
		assertEquals(0xff000000, tabs[2].getCurrentTextColor());
		assertEquals(0xffffffff, tabs[0].getCurrentTextColor());
		shows(list(a, 2), server(RECRU + page(1) + "/typeid/2", "title"));
		ViewPager p = pager(a);
		// Dragging from near the right edge to x 10 at height 100 moves the pager one page on,
		// from 2 to 3.
		touch(p, p.getWidth() - 10, 100, 10, 100);
		assertEquals(3, p.getCurrentItem());
		assertEquals(0xff000000, tabs[3].getCurrentTextColor());
		assertEquals(0xffffffff, tabs[2].getCurrentTextColor());
		MU_XListView lv = list(a, 3);
		shows(lv, server(RECRU + page(1) + "/typeid/3", "title"));
		footer(lv).performClick();
		shows(lv, server(RECRU + page(2) + "/typeid/3", "title"));
		// A downward drag from y 20 to 400 pulls to refresh: the list goes back to page 1 and a
		// toast reports it.
		touch(lv, 100, 20, 100, 400);
		shows(lv, server(RECRU + page(1) + "/typeid/3", "title"));
		assertEquals("成功刷新第1页10条~", ShadowToast.getTextOfLatestToast());
		drainStarted();
		// Position 1 is the first data row because of the header; the started intent carries that
		// row's id and url.
		lv.performItemClick(row(lv, 0), 1, 0);
		Intent i = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(server(RECRU + page(1) + "/typeid/3", "id").get(0), i.getStringExtra("id"));
		assertEquals(server(RECRU + page(1) + "/typeid/3", "url").get(0), i.getStringExtra("url"));
		// the title's refresh button reloads the fair tab from its first page
		tabs[1].performClick();
		lv = list(a, 1);
		footer(lv).performClick();
		shows(lv, server(FAIR + page(2), "title"));
		a.findViewById(R.id.titlebar_style1_rightbtn).performClick();
		// waitingDialog is a static field; it shows while the reload runs and is hidden once page
		// 1 shows.
		assertTrue(ActRecruitmentInfo.waitingDialog.isShowing());
		shows(lv, server(FAIR + page(1), "title"));
		assertTrue(!ActRecruitmentInfo.waitingDialog.isShowing());
		drainStarted();
		// Row 1 is position 2; the ActDetail intent maps the server's opentime to "time", along
		// with url, id, Title and content.
		lv.performItemClick(row(lv, 1), 2, 0);
		i = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(ActDetail.class.getName(), i.getComponent().getClassName());
		assertEquals(server(FAIR + page(1), "url").get(1), i.getStringExtra("url"));
		assertEquals(server(FAIR + page(1), "id").get(1), i.getStringExtra("id"));
		assertEquals(server(FAIR + page(1), "title").get(1), i.getStringExtra("Title"));
		assertEquals(server(FAIR + page(1), "opentime").get(1), i.getStringExtra("time"));
		assertEquals(server(FAIR + page(1), "content").get(1), i.getStringExtra("content"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's mode, which decodes real pictures
	public void thumbnailsDownloadIntoModuleFolderUnlessTurnedOff() throws Exception {
		// LocalDirFair is where fair thumbnails are saved; it is removed first so files from
		// earlier runs do not count.
		File dir = new File(MUFileTransfer.LocalDirFair);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
		// commit writes synchronously, so the value is stored before the screen is opened.
		prefs.edit().putBoolean("receivePic", false).commit();
		delete(dir);
		ActRecruitmentInfo a = open(1);
		tabs(a)[1].performClick();
		MU_XListView lv = list(a, 1);
		List<String> ids = server(FAIR + page(1), "id");
		shows(lv, server(FAIR + page(1), "title"));
		// With receivePic false, nothing may land in the folder during the settle, and the row's
		// picture view stays GONE.
		Host.settle(500);
		assertTrue(!dir.exists() || dir.list().length == 0);
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.item_list1_pic).getVisibility());
		// a one-byte file left by a failed download is fetched again
		dir.mkdirs();
		// Thumbnail files are named "fair_" plus the row id plus ".png".
		Files.write(new File(dir, "fair_" + ids.get(0) + ".png").toPath(), new byte[1]);
		prefs.edit().putBoolean("receivePic", true).commit();
		// With receivePic now true the refresh must fetch the picture again over the one-byte
		// file.
		a.findViewById(R.id.titlebar_style1_rightbtn).performClick();
		Host.waitFor(() -> row(lv, 0).findViewById(R.id.item_list1_pic).getVisibility() == View.VISIBLE);
		assertTrue(new File(dir, "fair_" + ids.get(0) + ".png").length() > 1);
	}

	@Test
	public void guidanceAndGrassrootsPagesAndJobGuidance() throws Exception {
		// Page 2 uses the job list with typeid 1 to 4 across its four tabs.
		ActRecruitmentInfo a = open(2);
		shows(list(a, 0), server(JOB + page(1) + "/typeid/1", "title"));
		tabs(a)[3].performClick();
		shows(list(a, 3), server(JOB + page(1) + "/typeid/4", "title"));
		a = open(3);
		// Page 3 hides the fourth tab and its pager holds three pages; its third tab is the west
		// list with typeid 3.
		assertEquals(View.GONE, tabs(a)[3].getVisibility());
		assertEquals(3, pager(a).getAdapter().getCount());
		tabs(a)[2].performClick();
		shows(list(a, 2), server(WEST + page(1) + "/typeid/3", "title"));
		// started directly, as in a new process where no ActRecruitmentInfo made its dialog
		ActRecruitmentInfo.waitingDialog = null;
		ActJobGuidance g = start(ActJobGuidance.class, new Intent(Host.app(), ActJobGuidance.class));
		shows(list(g, 0), server(JOB + page(1) + "/typeid/1", "title"));
		tabs(g)[1].performClick();
		shows(list(g, 1), server(JOB + page(1) + "/typeid/2", "title"));
	}

	@Test
	public void favouritesListPerTabShowThumbnailsAndDelete() throws Exception {
		login("1210001", "nk123456", "0");
		String fav = "/userInfo/getFavRecruInfoList" + page(1) + "/userId/10001/typeid/";
		ActRecruitmentInfo a = open(4);
		// Favourites rows use tv_title; tab 0 maps to typeid 1 and tab 1 to typeid 0.
		shows(list(a, 0), R.id.tv_title, server(fav + "1", "title"));
		MU_XListView lv = list(a, 1);
		List<String> ids = server(fav + "0", "id"), titles = server(fav + "0", "title"), pics = server(fav + "0", "pic");
		shows(lv, R.id.tv_title, titles);
		Host.waitFor(() -> row(lv, 0).findViewById(R.id.iv).getVisibility() == View.VISIBLE);
		tabs(a)[2].performClick();
		shows(list(a, 2), R.id.tv_title, server(fav + "2", "title"));
		tabs(a)[1].performClick();
		try {
			// The delete button asks in an AlertDialog; its positive button removes the favourite
			// on the server too, as the fresh server read below shows.
			row(lv, 0).findViewById(R.id.btn_del).performClick();
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确定取消收藏吗？", shadowOf(d).getMessage().toString());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shows(lv, R.id.tv_title, titles.subList(1, titles.size()));
			assertEquals(titles.subList(1, titles.size()), server(fav + "0", "title"));
			// the last row's picture lands after the removal: it goes to that row, now one up
			int last = ids.size() - 1;
			String pic = pics.get(last);
			// The broadcast names the row by id, not position: after the first row's removal the
			// last id sits at last - 1, and its picture must show there.
			LocalBroadcastManager.getInstance(Host.app()).sendBroadcast(new Intent("nkjobcolresult").putExtra("id", ids.get(last))
					.putExtra("path", MUFileTransfer.LocalDirCol + pic.substring(pic.lastIndexOf('/') + 1)));
			Host.waitFor(() -> row(lv, last - 1).findViewById(R.id.iv).getVisibility() == View.VISIBLE);
		} finally {
			// Runs in finally so the favourite request for the removed id is sent even when an
			// assertion fails; the field is null, so the reply must carry no list rows.
			server("/userInfo/favRecruInfo/id/" + ids.get(0) + "/operationType/0/openInfoFlag/1/type/0/userId/10001", null);
		}
		// the title's refresh button reloads this (fair) tab
		a.findViewById(R.id.titlebar_style1_rightbtn).performClick();
		shows(lv, R.id.tv_title, server(fav + "0", "title"));
	}

	@Test
	public void hotRankingTabsAndRankTypes() throws Exception {
		// Tab i uses rankType 0 with msgType 1, 0, 2, 3 for tabs 0 to 3.
		String rank = "/Home/Getranklist" + page(1);
		ActRecruitmentInfo a = open(5);
		MU_XListView lv = list(a, 0);
		shows(lv, server(rank + "/rankType/0/msgType/1", "title"));
		((View) lv.getParent().getParent()).findViewById(R.id.act_rank_tab2).performClick();
		shows(lv, server(rank + "/rankType/1/msgType/1", "title"));
		shows(list(a, 1), server(rank + "/rankType/0/msgType/0", "title"));
		tabs(a)[2].performClick();
		shows(list(a, 2), server(rank + "/rankType/0/msgType/2", "title"));
		shows(list(a, 3), server(rank + "/rankType/0/msgType/3", "title"));
	}

	@Test
	public void interestedStudentsPageAndOpenProfile() throws Exception {
		login("haihe", "hh123456", "1");
		// pageNum is the last segment, so the page number is appended directly.
		String path = "/userInfo/getFavStudentList/pageType/refresh/pageSize/10/userId/20001/pageNum/";
		ActInterest a = stopped(ActInterest.class, new Intent(Host.app(), ActInterest.class));
		MU_XListView lv = (MU_XListView) a.findViewById(R.id.fragment_recruit_xListView);
		shows(lv, R.id.tv_name, server(path + 1, "userName"));
		footer(lv).performClick();
		shows(lv, R.id.tv_name, server(path + 2, "userName"));
		drainStarted();
		lv.performItemClick(row(lv, 0), 1, 0);
		Intent i = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(ActStudentInfo.class.getName(), i.getComponent().getClassName());
		// After paging, the list holds only page 2's rows, so row 0's id is page 2's first userId.
		assertEquals(server(path + 2, "userId").get(0), i.getStringExtra("id"));
	}

	@Test
	public void failedAndEmptyAnswersToastAndStopSpinners() throws Exception {
		// no student logged in: the stand-in refuses the favourites
		ActRecruitmentInfo a = open(4);
		MU_XListView lv = list(a, 0);
		// Without a login the favourites request ends in this toast, and the header must not stay
		// in its refreshing text.
		Host.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!header(lv).startsWith("正在刷新"));
		// past the last page of a grassroots tab
		a = open(3);
		MU_XListView west = list(a, 0);
		shows(west, server(WEST + page(1) + "/typeid/1", "title"));
		footer(west).performClick();
		shows(west, server(WEST + page(2) + "/typeid/1", "title"));
		// A third footer click goes past the last page: the toast shows, the footer text resets,
		// and the rows stay those of page 2.
		footer(west).performClick();
		Host.waitFor(() -> "没有更多加载~".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("查看更多", ((TextView) footer(west)).getText().toString());
		shows(west, server(WEST + page(2) + "/typeid/1", "title"));
	}
}
