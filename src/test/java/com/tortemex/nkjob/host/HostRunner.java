package com.tortemex.nkjob.host;

import java.io.File;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import com.tortemex.nkjob.Host;

import careers.CareerServer;

/**
 * Runs the tests under Robolectric with the careers server stand-in started once per JVM and
 * "nkjob.server" pointing at it before the application starts. This package and the stand-ins are
 * shared with the sandbox, so tests see the same server.
 */
public class HostRunner extends RobolectricTestRunner {
	public static CareerServer server;

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		startServer();
	}

	public static synchronized CareerServer startServer() {
		// The check runs under synchronized, so several runner instances still share one server
		// per JVM.
		if (server == null) {
			try {
				server = new CareerServer(new File("stubs/server/careers/data.json"));
				server.start();
			} catch (Exception e) {
				// A failed start fails the runner's construction, so each test class reports it.
				throw new IllegalStateException(e);
			}
			// Written once, inside the check, with the prefix of the one running server.
			System.setProperty("nkjob.server", server.getPrefix());
		}
		return server;
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return Host.Lifecycle.class;
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// These packages are loaded by the normal class loader rather than the sandbox's. The
		// static server and the push server classes are therefore shared, not reloaded for each
		// sandbox.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.tortemex.nkjob.host").doNotAcquirePackage("careers")
				.doNotAcquirePackage("push").build();
	}
}
