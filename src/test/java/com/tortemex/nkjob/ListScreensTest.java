/*
 * Opens each list screen built on ListAction and works it as a user would: it taps the load-more
 * footer, pulls the list down, taps the refresh button and taps rows, then checks the rows shown
 * and the intent sent to ActDetail. The helpers read the list through MU_XListView's adapter,
 * whose first and last positions are the header and the footer, so rows sit at positions 1 to n.
 * field reads a public row field by reflection, so one helper serves every row type. The expected
 * counts (10 per full page, then 6, 4, 2 or 1 on page two, and 12 for colleges in one go) are what
 * each screen's list is waited for.
 */
package com.tortemex.nkjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.tortemex.nkjob.activity.ActDetail;
import com.tortemex.nkjob.activity.ActLogin;
import com.tortemex.nkjob.activity.collegeinfo.ActCollege;
import com.tortemex.nkjob.activity.enrollinfo.ActEnroll;
import com.tortemex.nkjob.activity.message.ActMyMessage;
import com.tortemex.nkjob.activity.message.ActMyPublish;
import com.tortemex.nkjob.activity.noticeinfo.ActNotice;
import com.tortemex.nkjob.activity.policyinfo.ActPolicy;
import com.tortemex.nkjob.connect.NKJobHttpUtil;
import com.tortemex.nkjob.host.HostRunner;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.widget.MU_TipView;
import com.tortemex.sdk.widget.MU_XListView;

/** The list screens on ListAction (issue 5). */
@RunWith(HostRunner.class)
public class ListScreensTest {

	@Test
	public void noticesPageBothWaysReloadPageOneAndOpenRows() {
		ActNotice notice = Robolectric.buildActivity(ActNotice.class).setup().get();
		MU_XListView lv = notice.findViewById(R.id._xListView);
		// A full first page of notices is 10 rows.
		Host.waitFor(() -> rows(lv) == 10);
		List<String> page1 = ids(lv);
		footer(lv);
		// Page two has 6 rows and shares no id with page one, so the list shows one page at a time
		// instead of adding to it.
		Host.waitFor(() -> rows(lv) == 6);
		assertTrue(Collections.disjoint(page1, ids(lv)));
		// Pulling down from page two reloads page one, in the same order.
		pull(lv);
		Host.waitFor(() -> rows(lv) == 10);
		assertEquals(page1, ids(lv));
		footer(lv);
		Host.waitFor(() -> rows(lv) == 6);
		// The title bar's right button does the same as a pull: back from page two to page one.
		notice.findViewById(R.id.titlebar_style1_rightbtn).performClick();
		Host.waitFor(() -> rows(lv) == 10);
		assertEquals(page1, ids(lv));
		footer(lv); // page one again, so the next page is page two
		Host.waitFor(() -> rows(lv) == 6);
		pull(lv);
		Host.waitFor(() -> rows(lv) == 10);
		// Tapping row 3 must send ActDetail that row's id and url, with "ActNotice" as where it
		// came from.
		assertDetail(notice, lv, 3, "ActNotice");

		ActPolicy policy = Robolectric.buildActivity(ActPolicy.class).setup().get();
		MU_XListView plv = policy.findViewById(R.id._xListView);
		Host.waitFor(() -> rows(plv) == 10);
		assertDetail(policy, plv, 1, "ActPolicy");
	}

	@Test
	public void collegesComeAllAtOnce() {
		ActCollege college = Robolectric.buildActivity(ActCollege.class).setup().get();
		MU_XListView lv = college.findViewById(R.id._xListView);
		// Colleges arrive as one list of 12 rows, not as pages.
		Host.waitFor(() -> rows(lv) == 12);
		// at rest the header takes no room, and with load-more off neither does the footer
		assertEquals(0, lv.getChildAt(0).getHeight());
		// Scrolling near the end puts the footer on screen; the settle lets the layout run before
		// its height is read.
		lv.setSelection(lv.getCount() - 2);
		Host.settle(50);
		assertEquals(0, lv.getChildAt(lv.getChildCount() - 1).getHeight());
		// For a college the detail intent also carries a title extra.
		assertEquals("详情", assertDetail(college, lv, 12, "ActCollege").getStringExtra("title"));
	}

	@Test
	public void enrolmentIsPaged() {
		ActEnroll enroll = Robolectric.buildActivity(ActEnroll.class).setup().get();
		MU_XListView lv = enroll.findViewById(R.id._xListView);
		Host.waitFor(() -> rows(lv) == 10);
		footer(lv);
		// Enrolment's page two has 4 rows.
		Host.waitFor(() -> rows(lv) == 4);
		assertDetail(enroll, lv, 2, "ActEnroll");
	}

	@Test
	public void companyMessagesAndPublications() {
		// userType "1" makes ActLogin log in a company user, which the message and publication
		// screens need. The wait below holds until the login screen finishes after a successful
		// reply.
		Intent in = new Intent(Host.app(), ActLogin.class).putExtra("userType", "1");
		ActLogin login = Robolectric.buildActivity(ActLogin.class, in).setup().get();
		((EditText) login.findViewById(R.id.act_login_et_username)).setText("haihe");
		((EditText) login.findViewById(R.id.act_login_et_password)).setText("hh123456");
		login.findViewById(R.id.act_login_btn_login).performClick();
		Host.waitFor(login::isFinishing);

		ActivityController<ActMyMessage> messages = Robolectric.buildActivity(ActMyMessage.class).setup();
		ActMyMessage msg = messages.get();
		// list finds the pager's list whose rows all have this msgType, so each tab's first page
		// is checked for its own type.
		list(msg, "msgType", "1");
		list(msg, "msgType", "2");
		msg.findViewById(R.id.act_jobinfo_tab3).performClick();
		// msgType 3 is looked for only after its tab is tapped; its row 1 must open ActDetail with
		// "company" as where it came from.
		assertDetail(msg, list(msg, "msgType", "3"), 1, "company");
		// Page two of the type-1 messages is expected to hold 2 rows.
		rotatedRefreshReloads(messages, "msgType", 2);

		ActivityController<ActMyPublish> publications = Robolectric.buildActivity(ActMyPublish.class).setup();
		ActMyPublish pub = publications.get();
		list(pub, "flag", "1");
		pub.findViewById(R.id.act_jobinfo_tab3).performClick();
		// A publication's detail intent carries the list's flag, here "0".
		assertEquals("0", assertDetail(pub, list(pub, "flag", "0"), 1, "company").getStringExtra("flag"));
		// Page two of the flag-1 publications is expected to hold 1 row.
		rotatedRefreshReloads(publications, "flag", 1);
	}

	/** After a rotation the first tab keeps its type, and the refresh button takes it from page two back to one. */
	private static void rotatedRefreshReloads(ActivityController<? extends Activity> screen, String name, int page2) {
		// recreate stands for a rotation: a new activity instance is built, and the lookups below
		// must use it rather than the old one.
		Activity a = screen.recreate().get();
		a.findViewById(R.id.act_jobinfo_tab1).performClick();
		MU_XListView lv = list(a, name, "1");
		footer(lv);
		// page2 is the row count page two is expected to have, which varies by screen.
		Host.waitFor(() -> rows(lv) == page2);
		a.findViewById(R.id.titlebar_style1_rightbtn).performClick();
		Host.waitFor(() -> rows(lv) == 10);
	}

	@Test
	public void failedAnswerHintsAndRetriesEmptyPageKeepsRows() {
		MU_XListView lv;
		MU_TipView tip;
		// Points requests at a path the server does not know, so the first load fails. The finally
		// block restores the prefix before the retry tap further down, so the retry reaches the
		// real lists.
		IFNetworkManager.init(NKJobHttpUtil.ServerPrefix.replace("clientapi.php", "gone"));
		try {
			ActEnroll enroll = Robolectric.buildActivity(ActEnroll.class).setup().get();
			lv = enroll.findViewById(R.id._xListView);
			tip = enroll.findViewById(R.id._tipView);
			String hint = enroll.getString(R.string.net_error_notfound);
			// The failure shows the not-found hint as a toast.
			Host.waitFor(() -> hint.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			IFNetworkManager.init(NKJobHttpUtil.ServerPrefix);
		}
		assertEquals(View.VISIBLE, tip.getVisibility());
		// After the failed first load the tip view is shown with its retry text, and tapping it
		// fetches again.
		assertEquals("暂无数据，点击重试", tip.getText().toString());
		tip.performClick();
		Host.waitFor(() -> rows(lv) == 10);
		List<String> page1 = ids(lv);
		footer(lv);
		Host.waitFor(() -> rows(lv) == 4);
		List<String> page2 = ids(lv);
		footer(lv);
		// Page three is empty: a toast appears and the page-two rows stay.
		Host.waitFor(() -> "没有更多了~".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(page2, ids(lv));
		pull(lv); // the empty page left the page number alone: back to page one
		Host.waitFor(() -> rows(lv) == 10);
		assertEquals(page1, ids(lv));
	}

	/** Taps the row at the list position; checks ActDetail gets that row's url and id. */
	private static Intent assertDetail(Activity a, MU_XListView lv, int position, String from) {
		// Passes null for the view and the position as the row id; the screen's item listener must
		// work from the position alone.
		lv.performItemClick(null, position, position);
		// The activity's shadow records the intent it started, so the detail screen does not have
		// to be built.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ActDetail.class.getName(), i.getComponent().getClassName());
		assertEquals(field(lv, position, "id"), i.getStringExtra("id"));
		assertEquals(field(lv, position, "url"), i.getStringExtra("url"));
		assertEquals(from, i.getStringExtra("pageFrom"));
		return i;
	}

	/** The pager's list whose rows all have the value: the first page of that tab. */
	private static MU_XListView list(Activity a, String name, String value) {
		MU_XListView[] found = new MU_XListView[1];
		// The lambda stores the match in an array slot, because a captured local must be
		// effectively final. The wait lasts until a list whose first row has the value is in the
		// window.
		Host.waitFor(() -> (found[0] = find(a.getWindow().getDecorView(), name, value)) != null);
		assertEquals(10, rows(found[0]));
		// Checks every row of the page, positions 1 to 10, not just the first, so a list mixing
		// types would fail.
		for (int p = 1; p <= 10; p++) {
			assertEquals(value, field(found[0], p, name));
		}
		return found[0];
	}

	private static MU_XListView find(View v, String name, String value) {
		// Depth-first search through the view tree; the first MU_XListView whose row 1 has the
		// value wins.
		if (v instanceof MU_XListView && rows((MU_XListView) v) > 0 && value.equals(field((MU_XListView) v, 1, name))) {
			return (MU_XListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			MU_XListView l = find(((ViewGroup) v).getChildAt(i), name, value);
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	private static int rows(MU_XListView lv) {
		// For example, an adapter count of 12 means 10 rows.
		return lv.getAdapter().getCount() - 2; // header and footer
	}

	private static String field(MU_XListView lv, int position, String name) {
		Object row = lv.getAdapter().getItem(position);
		try {
			// getField finds only public fields, and the cast needs a String, so each row type
			// must expose id, url and the type field that way.
			return (String) row.getClass().getField(name).get(row);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static List<String> ids(MU_XListView lv) {
		List<String> ids = new ArrayList<String>();
		for (int p = 1; p <= rows(lv); p++) {
			ids.add(field(lv, p, "id"));
		}
		return ids;
	}

	/** Taps the "load more" footer. */
	private static void footer(MU_XListView lv) {
		ListAdapter a = lv.getAdapter();
		// The footer is the adapter's last item, so its view is fetched and clicked directly.
		a.getView(a.getCount() - 1, null, lv).performClick();
	}

	/** Drags the list down from its top and lets go. */
	private static void pull(MU_XListView lv) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 10, then moves in ten steps of 39 px, 10 ms apart, to y 400,
		// and lifts there: a 390 px drag from the top.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 10; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, 10 + i * 39, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}
}
