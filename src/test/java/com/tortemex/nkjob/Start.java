package com.tortemex.nkjob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tortemex.nkjob.activity.ActHome;
import com.tortemex.nkjob.host.HostRunner;

import push.PushServer;

/**
 * Starts the app as Android would (README: "Start the app"): the manifest's application, then its
 * launcher activity, on to the home screen, with the push server stand-in that the app's push
 * client connects to; prints what the home screen shows and saves target/home.png. Not part of
 * the test run (not named *Test).
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = Host.app();
		System.out.println("server: " + HostRunner.server.getPrefix() + ", application: " + app.getClass().getName());
		PushServer push = PushTest.startPush();
		System.out.println("push server: 127.0.0.1:" + push.getPort());
		// The launch intent comes from the manifest's launcher entry, and its class is loaded by
		// name, so a change in the manifest changes what starts here.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		System.out.println("launcher: " + launcher.getName());
		Robolectric.buildActivity(launcher, launch).setup();

		final ActHome home = Host.open(ActHome.class);
		// The push client is started by the launch flow and connects to the port startPush set.
		Host.waitFor(() -> push.clientCount() == 1);
		System.out.println("push client connected");
		final TextView users = (TextView) home.findViewById(R.id.tv_accessnum);
		// A filled access count shows the statistics reply has arrived. The settle lets the other
		// replies land.
		Host.waitFor(() -> users.getText().length() > 0);
		Host.settle(1500);

		StringBuilder shown = new StringBuilder("home statistics:");
		// ids and names are paired by index, so both arrays must keep the same length and order.
		int[] ids = { R.id.tv_clknum, R.id.tv_zannum, R.id.tv_accessnum, R.id.tv_newjob, R.id.tv_newjobmeet,
				R.id.tv_newbasejob, R.id.tv_newtmp };
		String[] names = { "clknum", "zannum", "newUserNum", "jobNum", "meetNum", "actNum", "internshipNum" };
		for (int i = 0; i < ids.length; i++) {
			shown.append(' ').append(names[i]).append("=\"").append(((TextView) home.findViewById(ids[i])).getText()).append('"');
		}
		System.out.println(shown);
		ViewPager top = (ViewPager) home.findViewById(R.id.act_top_viewPager);
		System.out.println("carousel pages: " + top.getAdapter().getCount());
		System.out.println("module page: " + ((TextView) home.findViewById(R.id.act_home_txt)).getText());

		// Let the pager's slide (timed by the looper's clock) finish before drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View decor = home.getWindow().getDecorView();
		// The size comes from the laid-out decor view, and createBitmap throws if either side is
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory the run starts in.
		File png = new File("target/home.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}
}
