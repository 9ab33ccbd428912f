/*
 * Single process-wide cached thread pool: each task runs at once on an idle or new thread, with no
 * upper limit on the thread count.
 */
package com.elvoro.Atis.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the UI thread on a shared pool.
 */
public final class TaskExecutor
{
	private static final TaskExecutor instance = new TaskExecutor();
	private final ExecutorService pool = Executors.newCachedThreadPool();

	private TaskExecutor()
	{
	}

	public static TaskExecutor getInstance()
	{
		return instance;
	}

	public void execute(Runnable task)
	{
		pool.execute(task);
	}
}
