/*
 * Keeps one lazily created, process-wide cached thread pool. execute hands each task to that pool,
 * which reuses idle threads and creates new ones with no fixed limit.
 */
package com.brirador.wygljava.agent.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadPoolHelper {
	private static ThreadPoolHelper instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private ThreadPoolHelper() {
	}

	public static synchronized ThreadPoolHelper getInstance() {
		if (instance == null) {
			instance = new ThreadPoolHelper();
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
