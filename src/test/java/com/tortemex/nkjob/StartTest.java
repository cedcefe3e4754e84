package com.tortemex.nkjob;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.tortemex.nkjob.activity.ActHome;
import com.tortemex.nkjob.activity.ActLogo;
import com.tortemex.nkjob.activity.FragmentLogin;
import com.tortemex.nkjob.host.HostRunner;

@RunWith(HostRunner.class)
public class StartTest {

	@Test
	public void splashOpensHomeWithLoginMenu() {
		Robolectric.buildActivity(ActLogo.class).setup();
		ActHome home = Host.open(ActHome.class);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof FragmentLogin);
	}
}
