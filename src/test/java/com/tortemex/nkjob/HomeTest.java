/*
 * Exercises the home screen under HostRunner against a local career server: statistics and
 * carousel pictures match the server reply, the carousel wraps and its thread ends with the
 * screen, module tiles open the right screens, and the badge, back-key exit and version dialogs
 * behave as expected. It also checks that a refused connection leaves the screen up with an error
 * toast. Host helpers wait on conditions, and prefix repoints the HTTP clients, so a test that
 * changes the server address must restore it.
 */
package com.tortemex.nkjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.security.Permission;
import java.util.Arrays;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import careers.CareerServer;

import com.tortemex.nkjob.activity.ActDetail;
import com.tortemex.nkjob.activity.ActHome;
import com.tortemex.nkjob.activity.ActLogo;
import com.tortemex.nkjob.activity.collegeinfo.ActCollege;
import com.tortemex.nkjob.activity.enrollinfo.ActEnroll;
import com.tortemex.nkjob.activity.noticeinfo.ActNotice;
import com.tortemex.nkjob.activity.policyinfo.ActPolicy;
import com.tortemex.nkjob.activity.student.ActContact;
import com.tortemex.nkjob.activity.student.ActRecruitmentInfo;
import com.tortemex.nkjob.connect.NKJobHttpUtil;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.nkjob.host.HostRunner;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.network.AsyncHttpUtil;

@RunWith(HostRunner.class)
public class HomeTest {

	/** The home screen once the home info has landed. */
	static ActHome home() {
		Host.app();
		ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
		Host.waitFor(() -> text(home, R.id.tv_accessnum).length() > 0);
		return home;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void statisticsAndPicturesFromServer() throws Exception {
		// Fetches the same home-info reply straight from the test server and takes json.data, so
		// expected values come from the server and not from copies kept in the test.
		JSONObject data = new JSONObject(new String(new URL(HostRunner.server.getPrefix() + ConstantUrl.HOME_INFO)
				.openStream().readAllBytes(), "UTF-8")).getJSONObject("json").getJSONObject("data");
		ActHome home = home();
		// keys and ids pair up by index; each statistic text must equal the server string exactly.
		String[] keys = { "newUserNum", "jobNum", "meetNum", "acNum", "internshipNum" };
		int[] ids = { R.id.tv_accessnum, R.id.tv_newjob, R.id.tv_newjobmeet, R.id.tv_newbasejob, R.id.tv_newtmp };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(data.getString(keys[i]), text(home, ids[i]));
		}
		JSONArray pics = data.getJSONArray("list");
		ViewPager top = (ViewPager) home.findViewById(R.id.act_top_viewPager);
		// The pager and the dot indicator each have two more entries than there are pictures.
		assertEquals(2 + pics.length(), top.getAdapter().getCount());
		assertEquals(2 + pics.length(), ((ViewGroup) home.findViewById(R.id.viewGroup)).getChildCount());

		// Jumps to the last page without animation, then taps the first child that is a FIT_XY
		// image.
		top.setCurrentItem(pics.length() + 1, false);
		for (int i = 0; i < top.getChildCount(); i++) {
			View page = top.getChildAt(i);
			if (page instanceof ImageView && ((ImageView) page).getScaleType() == ImageView.ScaleType.FIT_XY) {
				page.performClick();
				break;
			}
		}
		Intent open = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(ActDetail.class.getName(), open.getComponent().getClassName());
		// The opened id and url must together match one picture. The trailing newline makes a
		// match on a mere prefix of a longer entry fail.
		String tapped = open.getStringExtra("id") + " " + open.getStringExtra("url"), all = "";
		for (int i = 0; i < pics.length(); i++) {
			all += pics.getJSONObject(i).getString("id") + " " + pics.getJSONObject(i).getString("url") + "\n";
		}
		assertTrue(all.contains(tapped + "\n"));
	}

	@Test
	public void carouselWrapsToFirstPageAndEndsWithTheScreen() {
		// Takes a snapshot of the threads that exist before the screen starts, so the carousel
		// thread can be picked out later as a new one.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<ActHome> screen = Robolectric.buildActivity(ActHome.class).setup();
		ViewPager top = (ViewPager) screen.get().findViewById(R.id.act_top_viewPager);
		Host.waitFor(() -> text(screen.get(), R.id.tv_accessnum).length() > 0);
		int last = top.getAdapter().getCount() - 1;
		top.setCurrentItem(last);
		boolean[] seenLast = { false };
		// seenLast stays true once the last page has been shown, so the wait ends only after the
		// pager has reached the last page and then wrapped back to page 0.
		Host.waitFor(() -> (seenLast[0] |= top.getCurrentItem() == last) && top.getCurrentItem() == 0);
		// Finds a new thread whose stack contains a frame from an ActHome inner class, and takes
		// it as the carousel thread.
		Thread carousel = Thread.getAllStackTraces().entrySet().stream().filter(e -> !before.contains(e.getKey()))
				.filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(ActHome.class.getName() + "$")))
				.findFirst().get().getKey();
		screen.pause().stop().destroy();
		// Destroying the screen must end that thread; otherwise the wait does not end.
		Host.waitFor(() -> !carousel.isAlive());
	}

	@Test
	public void modulePagerAndTiles() {
		ActHome home = home();
		ViewPager modules = (ViewPager) home.findViewById(R.id.act_home_viewPager);
		modules.setCurrentItem(1);
		// The label shows the current page number out of two.
		assertEquals("2/2", text(home, R.id.act_home_txt));
		modules.setCurrentItem(0);
		assertEquals("1/2", text(home, R.id.act_home_txt));

		int[] tiles = { R.id.act_home_type1, R.id.act_home_type2, R.id.act_home_type3, R.id.act_home_type4,
				R.id.act_home_type5, R.id.act_home_type6, R.id.act_home_type7, R.id.act_home_type8,
				R.id.act_home_type9, R.id.act_home_type10, R.id.act_home_type11 };
		// Each entry matches the tile at the same index: an Integer means ActRecruitmentInfo
		// opened on that page, a String means ActDetail with the server prefix plus that path, and
		// a Class means that activity.
		Object[] opens = { 1, ActNotice.class, ActPolicy.class, 2, 3, ActContact.class, ConstantUrl.EMPLOYER_CENTER,
				ActCollege.class, ActEnroll.class, ConstantUrl.EMPLOYER_GUIDE, ActContact.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			Intent open = shadowOf(Host.app()).getNextStartedActivity();
			String cls = open.getComponent().getClassName();
			if (opens[i] instanceof Integer) {
				assertEquals(ActRecruitmentInfo.class.getName(), cls);
				assertEquals(opens[i], open.getIntExtra("page", -1));
			} else if (opens[i] instanceof String) {
				assertEquals(ActDetail.class.getName(), cls);
				assertEquals(NKJobHttpUtil.ServerPrefix + opens[i], open.getStringExtra("url"));
			} else {
				assertEquals(((Class<?>) opens[i]).getName(), cls);
			}
		}
	}

	@Test
	public void badgeShownUntilMenuOpens() {
		// Storing "1" under paopao before the screen starts makes the new-item badge visible.
		ActionCommon.writePreference(Host.app(), "paopao", "1");
		ActHome home = home();
		assertEquals(View.VISIBLE, home.findViewById(R.id.act_home_new).getVisibility());
		home.findViewById(R.id.titlebar_style1_rightbtn).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		// A freshly built home screen no longer shows the badge, so opening the menu has changed
		// state that outlives the first screen.
		assertEquals(View.GONE, home().findViewById(R.id.act_home_new).getVisibility());
	}

	@Test
	public void backOnceHintsTwiceFinishes() {
		ActHome home = home();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		SecurityManager was = System.getSecurityManager();
		// The second press ends the process: stop System.exit here, after finish().
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			home.dispatchKeyEvent(back);
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(was);
		}
		assertTrue(home.isFinishing());
	}

	@Test
	public void versionDialogsAndStatisticsPing() {
		// Records the android ping count first, so the wait below needs a new ping from this home
		// screen.
		int pings = HostRunner.server.getStatisticsCount("android");
		home();
		Host.waitFor(() -> HostRunner.server.getStatisticsCount("android") > pings);
		AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(optional.isShowing());
		assertEquals(View.VISIBLE, optional.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		// Below the server's minimum version the upgrade is forced: no cancel button.
		shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).versionName = "0.9";
		home();
		// Waits for a dialog other than the first one, so the assertions below check the dialog of
		// the second screen.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != optional);
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(forced.isShowing());
		assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void failedReplyLeavesHomeUpWithHint() throws Exception {
		// Starting and then stopping a server gives an address where nothing listens, so requests
		// to it are refused.
		CareerServer stopped = new CareerServer();
		stopped.start();
		String dead = stopped.getPrefix();
		stopped.stop();
		String live = NKJobHttpUtil.ServerPrefix;
		prefix(dead);
		try {
			// Saves a user name, password and user type to default preferences before the logo
			// screen starts.
			ActionCommon.writePreference(Host.app(), "USERNAME", "1210001");
			ActionCommon.writePreference(Host.app(), "USERPWD", "nk123456");
			ActionCommon.writePreference(Host.app(), "USERTYPE", "0");
			Robolectric.buildActivity(ActLogo.class).setup();
			ActHome home = Host.open(ActHome.class);
			// Gives the failed request time to come back before the checks.
			Host.settle(1000);
			assertFalse(home.isFinishing());
			// The statistics stay empty because no reply arrived.
			assertEquals("", text(home, R.id.tv_accessnum));
			// IFNetworkErrorHinter shows the connection error (its text, as the library gives it).
			assertTrue(ShadowToast.showedToast("Connection refused"));
		} finally {
			// Restores the live address so later tests reach the running server.
			prefix(live);
		}
	}

	/**
	 * Points the three HTTP clients at one address so all requests from the screens go to the same
	 * server.
	 */
	private static void prefix(String prefix) {
		NKJobHttpUtil.ServerPrefix = prefix;
		AsyncHttpUtil.init(prefix);
		IFNetworkManager.init(prefix);
	}
}
