/*
 * Tests the sliding menu on ActHome together with ActLogin and the profile screens. A logged-out
 * menu button opens login, a successful login swaps the menu fragment for the user's kind and
 * stores the credentials, and logout undoes both. The helpers chain in order: loginScreen opens
 * the login screen, enter submits the fields, loggedIn also hands the result back to home and
 * checks the stored session, and logout checks it is gone. The tests also cover input hints, a
 * wrong password, and the profile screens for existing and unknown ids.
 */
package com.tortemex.nkjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.nkjob.activity.ActCompanyInfo;
import com.tortemex.nkjob.activity.ActHome;
import com.tortemex.nkjob.activity.ActLogin;
import com.tortemex.nkjob.activity.ActStudentInfo;
import com.tortemex.nkjob.activity.FragmentCompany;
import com.tortemex.nkjob.activity.FragmentLogin;
import com.tortemex.nkjob.activity.FragmentStudent;
import com.tortemex.nkjob.activity.MUSoftApplication;
import com.tortemex.nkjob.host.HostRunner;
import com.tortemex.sdk.action.ActionCommon;

@RunWith(HostRunner.class)
public class MenuTest {

	static Fragment menu(ActHome home) {
		// The fragment held in menu_frame; its class tells which menu, logged-out or user, is
		// showing.
		return home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	}

	/** Opens the menu from the title button and taps a login button of the logged-out menu. */
	static ActLogin loginScreen(ActHome home, int button) {
		home.findViewById(R.id.titlebar_style1_rightbtn).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		assertTrue(menu(home) instanceof FragmentLogin);
		// The button picks the kind of login; Host.open waits for the started activity and fails
		// unless it is ActLogin.
		menu(home).getView().findViewById(button).performClick();
		return Host.open(ActLogin.class);
	}

	static void enter(ActLogin login, String name, String pwd) {
		((EditText) login.findViewById(R.id.act_login_et_username)).setText(name);
		((EditText) login.findViewById(R.id.act_login_et_password)).setText(pwd);
		login.findViewById(R.id.act_login_btn_login).performClick();
	}

	/** Logs in through the menu and ActLogin; returns home with the user's menu. */
	static ActHome loggedIn(int button, String name, String pwd, Class<?> menuClass) {
		Host.app();
		ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
		ActLogin login = loginScreen(home, button);
		enter(login, name, pwd);
		Host.waitFor(login::isFinishing);
		// Home and login are built by separate controllers, so the result set by login is handed
		// to home explicitly. The menu can only change after this.
		shadowOf(home).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Host.waitFor(() -> menuClass.isInstance(menu(home)));
		MUSoftApplication app = (MUSoftApplication) Host.app();
		assertEquals(name, ActionCommon.readPreference(app, "USERNAME", ""));
		assertEquals(pwd, ActionCommon.readPreference(app, "USERPWD", ""));
		// The stored user type is the string form of getUserStatus, so the two must agree.
		assertEquals(String.valueOf(app.getUserStatus()), ActionCommon.readPreference(app, "USERTYPE", ""));
		// The app's user code must match the id of the user the test server holds as logged in.
		assertEquals(HostRunner.server.getCurrentUserId(), app.getCodeUser());
		assertEquals("你好，" + app.getName() + "！", ((TextView) menu(home).getView().findViewById(R.id.tv_name)).getText());
		return home;
	}

	/** Taps logout in the user's menu: back to the login menu with session and credentials gone. */
	static void logout(ActHome home) {
		menu(home).getView().findViewById(R.id.r_logout).performClick();
		Host.waitFor(() -> menu(home) instanceof FragmentLogin);
		MUSoftApplication app = (MUSoftApplication) Host.app();
		assertEquals(-1, app.getUserStatus());
		// The default "x" tells a missing key apart from a stored empty one; logout must leave
		// empty strings.
		assertEquals("", ActionCommon.readPreference(app, "USERNAME", "x"));
		assertEquals("", ActionCommon.readPreference(app, "USERPWD", "x"));
		// The server side must hold no logged-in user.
		assertNull(HostRunner.server.getCurrentUserId());
	}

	@Test
	public void loginHintsAndWrongPassword() {
		ActLogin login = loginScreen(Robolectric.buildActivity(ActHome.class).setup().get(), R.id.btn_student);
		enter(login, "", "nk123456");
		assertEquals("请输入学号~", ShadowToast.getTextOfLatestToast());
		// A password of a single space is rejected like an empty one.
		enter(login, "1210001", " ");
		assertEquals("请输入密码~", ShadowToast.getTextOfLatestToast());
		// Neither rejected entry started a service, so the checks stop before anything is sent.
		assertNull(shadowOf(Host.app()).peekNextStartedService());
		enter(login, "1210001", "wrong");
		Host.waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// Gives a late reply time to finish the screen; it must stay open, with the status still
		// -1.
		Host.settle(200);
		assertFalse(login.isFinishing());
		assertEquals(-1, ((MUSoftApplication) Host.app()).getUserStatus());
	}

	@Test
	public void studentLoginProfileLogout() {
		ActHome home = loggedIn(R.id.btn_student, "1210001", "nk123456", FragmentStudent.class);
		// Status 0 marks a student and 1 a company, as the company test checks.
		assertEquals(0, ((MUSoftApplication) Host.app()).getUserStatus());
		menu(home).getView().findViewById(R.id.iv_pic).performClick();
		ActStudentInfo info = Host.open(ActStudentInfo.class);
		Host.waitFor(() -> HomeTest.text(info, R.id.tv_name).length() > 0);
		assertEquals(((MUSoftApplication) Host.app()).getName(), HomeTest.text(info, R.id.tv_name));
		assertEquals("男", HomeTest.text(info, R.id.tv_gendar));
		assertEquals("经济学院", HomeTest.text(info, R.id.tv_college));
		assertEquals("本科", HomeTest.text(info, R.id.tv_background));
		logout(home);

		// An unknown student id ends with the not-found toast.
		Robolectric.buildActivity(ActStudentInfo.class, new Intent().putExtra("id", "99999")).setup();
		Host.waitFor(() -> "该学生用户不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void companyLoginProfileLogout() {
		ActHome home = loggedIn(R.id.btn_company, "haihe", "hh123456", FragmentCompany.class);
		assertEquals(1, ((MUSoftApplication) Host.app()).getUserStatus());
		menu(home).getView().findViewById(R.id.iv_pic).performClick();
		// left before the details come, the screen has them on the way back
		ActivityController<ActCompanyInfo> left = Robolectric.buildActivity(ActCompanyInfo.class,
				shadowOf(Host.app()).getNextStartedActivity()).setup().pause().stop();
		// The screen is paused and stopped before the details arrive; the wait shows the name is
		// still filled in while stopped, and the values must hold after resuming.
		ActCompanyInfo info = left.get();
		Host.waitFor(() -> HomeTest.text(info, R.id.tv_name).length() > 0);
		left.start().resume();
		assertEquals(((MUSoftApplication) Host.app()).getName(), HomeTest.text(info, R.id.tv_name));
		assertEquals("信息技术", HomeTest.text(info, R.id.tv_industry));
		// The company's two images are each added as a child of ll_ivs.
		assertEquals(2, ((LinearLayout) info.findViewById(R.id.ll_ivs)).getChildCount());
		// The title bar's progress bar is hidden once the details are shown.
		assertEquals(View.GONE, info.findViewById(R.id.titlebar_style1_rightpb).getVisibility());
		logout(home);

		// An unknown company id ends with the not-found toast.
		Robolectric.buildActivity(ActCompanyInfo.class, new Intent().putExtra("id", "10001")).setup();
		Host.waitFor(() -> "该单位用户不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
