package com.quadatix.android.gatasdkbase.manager;

import android.content.Context;

import com.quadatix.android.gatasdkbase.report.UserReporter;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.ThreadPool;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * While a role plays in the foreground, writes its play time to the cache every 30 s, so that a
 * run that ends without going to the background still reports it at the next start.
 */
public class RoleTimer {
    private static final long PERIOD_MS = 30000;
    private static RoleTimer instance;
    private Future<?> job;

    public static synchronized RoleTimer getInstance() {
        if (instance == null) {
            instance = new RoleTimer();
        }
        return instance;
    }

    public synchronized void start(final Context cxt) {
        if (job != null) {
            return;
        }
        job = ThreadPool.getInstance().getScheduler().scheduleWithFixedDelay(() -> {
            try {
                new UserReporter().reportPlayTime(cxt);
            } catch (Exception e) {
                GATALogger.exception(e);
            }
        }, PERIOD_MS, PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (job != null) {
            job.cancel(false);
            job = null;
        }
    }
}
