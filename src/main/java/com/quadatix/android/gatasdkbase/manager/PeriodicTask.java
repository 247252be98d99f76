/*
 * Singleton that starts and stops the foreground's periodic jobs on the shared scheduler. start
 * cancels any previous jobs, then queues one task that reads the config and schedules the jobs;
 * stop cancels them and makes a still-queued task do nothing.
 */
package com.quadatix.android.gatasdkbase.manager;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.report.BaseInfoReporter;
import com.quadatix.android.gatasdkbase.report.NetworkReporter;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.ThreadPool;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The periodic jobs of the foreground: the base info every upload_interval, and, unless
 * net_ping_interval is -1, the ping of the collector's host list every net_ping_interval.
 */
public class PeriodicTask {
    private static PeriodicTask instance;
    private final List<Future<?>> jobs = new ArrayList<>();
    /**
     * Set by start and cleared by stop; the queued task checks it because that task is not kept in
     * jobs, so stop can't cancel it.
     */
    private boolean running;

    public static synchronized PeriodicTask getInstance() {
        if (instance == null) {
            instance = new PeriodicTask();
        }
        return instance;
    }

    public synchronized void start(final Context cxt) {
        stop();
        running = true;
        final ScheduledExecutorService s = ThreadPool.getInstance().getScheduler();
        // queued behind the config fetch, so the intervals are the config's
        s.execute(() -> {
            synchronized (PeriodicTask.this) {
                if (!running) {
                    return;
                }
                ConfigBean config = ConfigBean.getInstance();
                long interval = config.getUploadInterval();
                // First report comes one interval after start, then one interval after each run
                // ends: with 60000 that is at 60 s, then 60 s after each run finishes. The
                // interval must be above 0, as scheduleWithFixedDelay rejects a delay of 0 or
                // less.
                jobs.add(s.scheduleWithFixedDelay(() -> BaseInfoReporter.getInstance().reportBaseInfo(cxt),
                        interval, interval, TimeUnit.MILLISECONDS));
                if (config.getNetPingInterval() != -1) {
                    // Pings start at once, with no initial delay.
                    jobs.add(s.scheduleWithFixedDelay(() -> pingHosts(cxt), 0,
                            config.getNetPingInterval(), TimeUnit.MILLISECONDS));
                }
            }
        });
    }

    public synchronized void stop() {
        running = false;
        for (Future<?> job : jobs) {
            // false lets a run in progress finish; only later runs are dropped.
            job.cancel(false);
        }
        jobs.clear();
    }

    private void pingHosts(Context cxt) {
        try {
            String answer = ReportScheduler.request(GATAConstant.getDetectIpListUrl(), null);
            if (answer == null) {
                return;
            }
            JSONArray list = new JSONArray(answer);
            List<String> hosts = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                hosts.add(list.getString(i));
            }
            if (!hosts.isEmpty()) {
                new NetworkReporter().start(cxt, hosts);
            }
        } catch (Exception e) {
            // Catching everything keeps the job alive, since a scheduled task that throws gets no
            // further runs; a reply that is not a JSON array of strings ends up here.
            GATALogger.exception(e);
        }
    }
}
