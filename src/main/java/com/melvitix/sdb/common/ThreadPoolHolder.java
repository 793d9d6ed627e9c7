/*
 * Lazily creates one process-wide executor on first request and hands the same one out afterwards;
 * the menu screens submit their request tasks to it.
 */
package com.melvitix.sdb.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池持有者，使用
 * Executor.execute(command) 提交后台任务
 */
public final class ThreadPoolHolder {
	private ThreadPoolHolder() {
	}

	private static ExecutorService executor;

	/**
	 * With 1 core thread, a queue of 2 and at most 4 threads, up to 6 tasks fit at once; a 7th
	 * gets RejectedExecutionException from the default policy, and extra threads end once idle.
	 */
	public static ExecutorService getExecutor() {
		// 核心线程1，最大线程4，等待队列容量2
		return executor == null ? executor = new ThreadPoolExecutor(1, 4, 0L,
				TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(2))
				: executor;
	}
}
