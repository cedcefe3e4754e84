/*
 * Runs background tasks on one shared pool of three daemon threads, reached through the single
 * static instance. Tasks go in through addTask.
 */
package com.tortemex.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务线程池（单例）：图片下载等任务在这里排队执行
 */
public class ThreadPool {
	/** 同时执行的任务数 */
	private static final int POOL_SIZE = 3;

	/**
	 * Created when the class is first loaded, so every caller shares this one pool.
	 */
	public static final ThreadPool instance = new ThreadPool();

	private final ExecutorService executor;

	private ThreadPool() {
		executor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
			// Only touched inside the synchronized newThread, so thread names are numbered 1, 2, 3
			// without repeats.
			private int count = 0;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, "MU_ThreadPool-" + (++count));
				// 后台线程，不阻止进程退出
				t.setDaemon(true);
				return t;
			}
		});
	}

	/**
	 * 添加任务，由池中的线程在后台执行
	 */
	public void addTask(Runnable task) {
		// A fixed pool queues extra tasks without limit; with three tasks already running, a
		// fourth waits until one finishes.
		executor.execute(task);
	}
}
