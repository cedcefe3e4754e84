package com.tortemex.nkjob;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.loopj.android.http.AsyncHttpClient;
import com.tortemex.sdk.manager.IFNetworkManager;

/**
 * Plays Android's part for the tests: runs the services the app starts, opens the activities it
 * asks for and idles the main looper while background replies land.
 */
public final class Host {
	/**
	 * Controllers of started, non-IntentService services, one per class name: a second start
	 * reuses the running instance, and the controller is dropped only when the app stops that
	 * class.
	 */
	private static final Map<String, ServiceController<?>> running = new HashMap<String, ServiceController<?>>();
	/** async-http requests (and their futures) whose replies may still wait in the main looper. */
	private static final List<Object[]> requests = new ArrayList<Object[]>();
	private static AsyncHttpClient pooled;

	private Host() {
	}

	/** HostRunner's test lifecycle: the app's requests are kept from the first one a test sends. */
	public static class Lifecycle extends DefaultTestLifecycle {
		@Override
		public void beforeTest(Method method) {
			super.beforeTest(method);
			keepRequests();
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the looper and started services until the condition holds; fails after 15 s. */
	public static void waitFor(BooleanSupplier condition) {
		// Wall-clock deadline of 15 s. The condition is checked after each step, so a condition
		// that already holds returns after one step.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			step();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so the step that made the condition true is never lost
			// to the deadline.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			sleep(20);
		}
	}

	/** Runs the looper and started services for the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// do-while runs at least one step even for 0 ms, and the step after the loop picks up what
		// landed during the last sleep.
		do {
			step();
			sleep(20);
		} while (System.currentTimeMillis() < end);
		step();
	}

	private static void step() {
		// Snapshot the finished futures before idling. Their replies are already posted, so
		// removing them afterwards is safe; a request whose future finishes later stays referenced
		// until the next step.
		List<Object[]> done = new ArrayList<Object[]>();
		synchronized (requests) {
			for (Object[] r : requests) {
				if (((Future<?>) r[1]).isDone()) {
					done.add(r);
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		synchronized (requests) {
			requests.removeAll(done);
		}
		Intent intent;
		// Idle after each start so work the service posts runs before the next intent. A started
		// service may start others, which this loop then picks up.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			startService(intent);
			shadowOf(Looper.getMainLooper()).idle();
		}
		while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
			// IntentServices are destroyed at once in startService and never stored, so their stop
			// finds no controller.
			ServiceController<?> controller = running.remove(serviceClass(intent).getName());
			if (controller != null) {
				controller.destroy();
			}
		}
	}

	/**
	 * async-http 1.4.4 posts a reply to the looper holding its response handler only weakly, and
	 * the app keeps no other reference: a garbage collection before the looper runs drops the
	 * reply. The client's pool keeps each request (which holds its handler) until its reply ran.
	 * It runs one request at a time: the client hands all its requests one shared HttpContext, so
	 * two at once can read each other's released connection and fail.
	 */
	private static void keepRequests() {
		// Nothing to wrap before the app has a client, and a client already wrapped is left as it
		// is.
		if (IFNetworkManager.client == null || IFNetworkManager.client == pooled) {
			return;
		}
		pooled = IFNetworkManager.client;
		// Core and maximum of one thread with an unbounded queue: requests run one at a time, in
		// submission order.
		pooled.setThreadPool(new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
			@Override
			public Future<?> submit(Runnable task) {
				// The task keeps the request, and with it the handler, reachable; the future tells
				// step() when its reply has been posted.
				Future<?> future = super.submit(task);
				synchronized (requests) {
					requests.add(new Object[] { task, future });
				}
				return future;
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void startService(Intent intent) {
		Class<?> cls = serviceClass(intent);
		// An IntentService handles its one intent synchronously and is destroyed straight away.
		if (IntentService.class.isAssignableFrom(cls)) {
			Robolectric.buildIntentService((Class) cls, intent).create().handleIntent().destroy();
			return;
		}
		ServiceController<?> controller = running.get(cls.getName());
		if (controller == null) {
			controller = Robolectric.buildService((Class<Service>) cls, intent).create();
			running.put(cls.getName(), controller);
		}
		// Every start, first or repeated, delivers the intent through onStartCommand on the same
		// instance.
		controller.withIntent(intent).startCommand(0, 1);
	}

	private static Class<?> serviceClass(Intent intent) {
		String name;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			// Implicit intents go through the package manager; if no service matches, info is null
			// and this line throws.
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
		// getNextStartedActivity takes the oldest queued start, so any earlier start of another
		// class fails here with that class's name.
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
