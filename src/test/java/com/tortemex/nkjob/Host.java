package com.tortemex.nkjob;

import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays Android's part for the tests: runs the services the app starts, opens the activities it
 * asks for and idles the main looper while background replies land.
 */
public final class Host {
	private static final Map<String, ServiceController<?>> running = new HashMap<String, ServiceController<?>>();

	private Host() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the looper and started services until the condition holds; fails after 15 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			step();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			sleep(20);
		}
	}

	/** Runs the looper and started services for the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
			sleep(20);
		} while (System.currentTimeMillis() < end);
		step();
	}

	private static void step() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			startService(intent);
			shadowOf(Looper.getMainLooper()).idle();
		}
		while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
			ServiceController<?> controller = running.remove(serviceClass(intent).getName());
			if (controller != null) {
				controller.destroy();
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void startService(Intent intent) {
		Class<?> cls = serviceClass(intent);
		if (IntentService.class.isAssignableFrom(cls)) {
			Robolectric.buildIntentService((Class) cls, intent).create().handleIntent().destroy();
			return;
		}
		ServiceController<?> controller = running.get(cls.getName());
		if (controller == null) {
			controller = Robolectric.buildService((Class<Service>) cls, intent).create();
			running.put(cls.getName(), controller);
		}
		controller.withIntent(intent).startCommand(0, 1);
	}

	private static Class<?> serviceClass(Intent intent) {
		String name;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
			name = info.serviceInfo.name;
		}
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for the app to start an activity of the class and builds it from that intent. */
	public static <T extends Activity> T open(Class<T> cls) {
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (!cls.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
