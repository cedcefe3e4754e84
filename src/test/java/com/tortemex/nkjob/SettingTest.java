/*
 * Covers the settings screen reached from the home side menu: the push switch disconnecting and
 * reconnecting a client of a PushServer from PushTest, the about page's call intent, the version
 * check for an older, much older and current app version and for a missing network, and the
 * feedback form posted to HostRunner.server. check() sets the version name in the shadowed
 * PackageManager before each version check, so which dialog shows depends on that value and the
 * server's answer.
 */
package com.tortemex.nkjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TimerTask;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tortemex.nkjob.activity.ActHome;
import com.tortemex.nkjob.activity.setting.ActSetting;
import com.tortemex.nkjob.activity.setting.ActSettingAbout;
import com.tortemex.nkjob.activity.setting.ActSettingRate;
import com.tortemex.nkjob.host.HostRunner;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.manager.IFNotificationManager;

import push.PushServer;

@RunWith(HostRunner.class)
public class SettingTest {

	/** Opens the settings from the home screen's side menu (home goes to the background). */
	private static ActSetting openSetting() {
		ActivityController<ActHome> home = Robolectric.buildActivity(ActHome.class).setup();
		home.get().findViewById(R.id.titlebar_style1_rightbtn).performClick();
		home.get().findViewById(R.id.btn_setting).performClick();
		// Home is paused and stopped before ActSetting is opened on top of it.
		home.pause().stop();
		return Host.open(ActSetting.class);
	}

	@Test
	public void pushSwitchStopsAndStartsPush() throws Exception {
		PushServer push = PushTest.startPush();
		try {
			ActSetting setting = openSetting();
			Switch sw = (Switch) setting.findViewById(R.id.switch1);
			// Push is expected on at first; each click toggles it, writes PUSH_SWITCH as "0" or
			// "1" and shows a toast.
			assertTrue(sw.isChecked());
			sw.performClick();
			assertEquals("关闭推送", ShadowToast.getTextOfLatestToast());
			assertEquals("0", ActionCommon.readPreference(setting, "PUSH_SWITCH", ""));
			Host.settle(20); // the stop is handled before the next start (Host runs starts first in a step)
			sw.performClick();
			assertEquals("开启推送", ShadowToast.getTextOfLatestToast());
			assertEquals("1", ActionCommon.readPreference(setting, "PUSH_SWITCH", ""));
			// Switching on must reconnect exactly one client, and switching off again must drop
			// it.
			Host.waitFor(() -> push.clientCount() == 1);
			sw.performClick();
			Host.waitFor(() -> push.clientCount() == 0);
			// switched off through another manager, the 30-minute start timer has no run left
			Field task = IFNotificationManager.class.getDeclaredField("task");
			task.setAccessible(true);
			assertFalse(((TimerTask) task.get(null)).cancel());
			// A newly set-up ActSetting reads the stored switch state and shows it off.
			ActSetting again = Robolectric.buildActivity(ActSetting.class).setup().get();
			assertFalse(((Switch) again.findViewById(R.id.switch1)).isChecked());
		} finally {
			PushTest.stopPush(push);
		}
	}

	@Test
	public void aboutShowsVersionAndCalls() {
		openSetting().findViewById(R.id.tableRow2).performClick();
		ActSettingAbout about = Host.open(ActSettingAbout.class);
		assertEquals("版本号 V1.0.1", ((TextView) about.findViewById(R.id.textView1)).getText().toString());
		TextView phone = (TextView) about.findViewById(R.id.textView2);
		phone.performClick();
		Intent call = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone.getText(), call.getDataString());
	}

	/** Runs the check from the settings screen with the app at the given version. */
	private static void check(ActSetting setting, String appVersion) {
		// Writes versionName into the package info that the shadowed PackageManager returns, so
		// the check reads this version.
		shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).versionName = appVersion;
		setting.findViewById(R.id.tableRow3).performClick();
		// Right after the click the latest dialog is the wait dialog; check returns only once it
		// is hidden.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		Host.waitFor(() -> !wait.isShowing());
	}

	@Test
	public void versionCheckOffersUpgradeOrSaysCurrent() {
		ActSetting setting = openSetting();
		check(setting, "1.0.1");
		AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
		// For 1.0.1 against 1.1.0 the upgrade is optional: the negative button is visible.
		assertEquals("发现新版本：1.1.0\n\n更新包大小：3.6MB", shadowOf(optional).getMessage().toString());
		assertEquals(View.VISIBLE, optional.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		optional.dismiss();

		// For 0.9 the upgrade is forced: the size sits on its own line and there is no negative
		// button.
		check(setting, "0.9");
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本：1.1.0\n\n更新包大小：\n3.6MB", shadowOf(forced).getMessage().toString());
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After a settle the positive button is expected to have started a view intent for the
		// 1.1.0 download and finished the settings screen.
		Host.settle(0);
		Intent view = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(HostRunner.server.getPrefix() + "/setting/download/versionnum/1.1.0", view.getDataString());
		assertTrue(setting.isFinishing());

		// A new ActSetting is needed because the last one finished; 1.1.0 matches the server, so
		// only a toast shows.
		check(Robolectric.buildActivity(ActSetting.class).setup().get(), "1.1.0");
		assertEquals("当前是最新版~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedVersionCheckShowsMessage() {
		ActSetting setting = openSetting();
		// With no active network the check ends in the unknown-error toast.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		check(setting, "1.0.1");
		assertEquals("未知错误，请重试~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsPostedAndKept() {
		openSetting().findViewById(R.id.tableRow4).performClick();
		ActSettingRate rate = Host.open(ActSettingRate.class);
		rate.findViewById(R.id.titlebar_style1_rightbtn).performClick();
		// Sending with empty fields shows a toast and leaves the screen open.
		Host.waitFor(() -> "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(rate.isFinishing());

		// nanoTime makes the title unique, so this test's record can be found among all the server
		// keeps.
		String title = "反馈" + System.nanoTime();
		((RatingBar) rate.findViewById(R.id.ratingBar1)).setRating(3.5f);
		((RatingBar) rate.findViewById(R.id.ratingBar3)).setRating(2f);
		((TextView) rate.findViewById(R.id.editText1)).setText(title);
		((TextView) rate.findViewById(R.id.editText2)).setText("希望增加宣讲会提醒");
		rate.findViewById(R.id.titlebar_style1_rightbtn).performClick();
		Host.waitFor(rate::isFinishing);
		assertEquals("反馈意见成功！感谢您对本软件的支持", ShadowToast.getTextOfLatestToast());
		Map<String, String> kept = null;
		// If several records matched, the last one would be kept.
		for (Map<String, String> f : HostRunner.server.getFeedback()) {
			if (title.equals(f.get("title"))) {
				kept = f;
			}
		}
		assertEquals("3.5", kept.get("uiscore"));
		// ratingBar2 is not touched, and its score is expected as 5.0; versionnum is the app's own
		// version name.
		assertEquals("5.0", kept.get("infoscore"));
		assertEquals("2.0", kept.get("functionscore"));
		assertEquals("希望增加宣讲会提醒", kept.get("content"));
		assertEquals("1.0.1", kept.get("versionnum"));
	}
}
