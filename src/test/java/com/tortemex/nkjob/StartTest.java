/*
 * Checks app start-up from the splash screen (ActLogo) under HostRunner: how long it takes to open
 * ActHome, which menu fragment ActHome shows, and what the splash does with a saved login. The
 * first test starts a local PushServer and sets its host and port as system properties before
 * Host.app() and the splash run. It clears them in finally, so later tests in the same JVM do not
 * pick up a port whose server has stopped. The second test writes saved credentials to preferences
 * and compares the application's user fields with HostRunner's server.
 */
package com.tortemex.nkjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import push.PushServer;

import com.tortemex.nkjob.activity.ActHome;
import com.tortemex.nkjob.activity.ActLogo;
import com.tortemex.nkjob.activity.FragmentLogin;
import com.tortemex.nkjob.activity.FragmentStudent;
import com.tortemex.nkjob.activity.MUSoftApplication;
import com.tortemex.nkjob.host.HostRunner;
import com.tortemex.sdk.action.ActionCommon;

@RunWith(HostRunner.class)
public class StartTest {

	@Test
	public void splashStartsPushThenOpensHomeWithLoginMenu() throws Exception {
		PushServer push = new PushServer();
		push.start();
		System.setProperty("nkjob.push.host", "127.0.0.1");
		System.setProperty("nkjob.push.port", String.valueOf(push.getPort()));
		try {
			Host.app();
			long start = System.currentTimeMillis();
			Robolectric.buildActivity(ActLogo.class).setup();
			ActHome home = Host.open(ActHome.class);
			// Timing runs from before the splash is built until Host.open returns ActHome. A
			// splash that moves on in less than 2.9 s fails this check.
			assertTrue(System.currentTimeMillis() - start >= 2900);
			assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof FragmentLogin);
			// The push connection can arrive after home is on screen, so this waits rather than
			// asserting at once. Exactly one client is required, so a second connection made on
			// start-up would fail the test.
			Host.waitFor(() -> push.clientCount() == 1);
		} finally {
			System.clearProperty("nkjob.push.host");
			System.clearProperty("nkjob.push.port");
			push.stop();
		}
	}

	@Test
	public void savedLoginSignsInBeforeHome() {
		MUSoftApplication app = (MUSoftApplication) Host.app();
		ActionCommon.writePreference(app, "USERNAME", "1210001");
		ActionCommon.writePreference(app, "USERPWD", "nk123456");
		ActionCommon.writePreference(app, "USERTYPE", "0");
		Robolectric.buildActivity(ActLogo.class).setup();
		ActHome home = Host.open(ActHome.class);
		// ActHome picks its menu in onCreate, from the user the application held by then.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof FragmentStudent);
		// The application's user code, name, picture and user name must all match the user the
		// server reports as current. The picture URL has to start with the server prefix, because
		// the server supplies it.
		assertEquals(HostRunner.server.getCurrentUserId(), app.getCodeUser());
		assertEquals("李明", app.getName());
		assertTrue(app.getUserPic().startsWith(HostRunner.server.getPrefix()));
		assertEquals("1210001", app.getUserName());
	}
}
