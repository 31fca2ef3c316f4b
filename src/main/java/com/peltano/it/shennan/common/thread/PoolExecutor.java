/*
 * Shared executors: executeAsync hands tasks to a cached pool that reuses idle threads and adds
 * new ones as needed, while getScheduledExecutor returns a one-thread scheduler, so its tasks run
 * one at a time.
 */
package com.peltano.it.shennan.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class PoolExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService scheduled = Executors.newScheduledThreadPool(1);

    public static void executeAsync(Runnable task) {
        executor.execute(task);
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        return scheduled;
    }
}
