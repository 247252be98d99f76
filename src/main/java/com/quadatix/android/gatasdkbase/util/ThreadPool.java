package com.quadatix.android.gatasdkbase.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The SDK's threads: a pool for one-off work (id fetches, pings) and one scheduler thread on
 * which config fetch, uploads and the periodic jobs run one after the other.
 */
public class ThreadPool {
    private static ThreadPool instance;
    private final ExecutorService pool = Executors.newCachedThreadPool(ThreadPool::daemon);
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(ThreadPool::daemon);

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "gata");
        t.setDaemon(true);
        return t;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }
}
