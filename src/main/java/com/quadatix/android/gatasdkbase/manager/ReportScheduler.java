/*
 * Singleton that turns stored events into collector uploads on the shared scheduler. prepare must
 * be called before start so that the config fetch runs before the periodic task; schedule and
 * scheduleAction add one-off uploads tracked in a list, and request is the HTTP helper also used
 * by PeriodicTask and IpFetcher.
 */
package com.quadatix.android.gatasdkbase.manager;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.UploadBean;
import com.quadatix.android.gatasdkbase.storage.EventStore;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.ThreadPool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Uploads the stored events to the collector. prepare fetches the config; while started, all
 * events are uploaded every upload_all_interval, and schedule/scheduleAction upload the events of
 * one data type at once. Blocked data types are never sent. A POST carries at most post_limit
 * events as a JSON array; the collector answers {"status":0,"taken":[transaction ids]}, and only
 * the rows it took are deleted. All of it runs on the one scheduler thread, in call order.
 */
public class ReportScheduler {
    private static ReportScheduler instance;
    /**
     * Futures of one-off uploads, kept so that cancelScheduled can drop those not yet run.
     */
    private final List<Future<?>> scheduled = new ArrayList<>();
    private Future<?> periodic;
    private boolean running;

    public static synchronized ReportScheduler getInstance() {
        if (instance == null) {
            instance = new ReportScheduler();
        }
        return instance;
    }

    private static ScheduledExecutorService scheduler() {
        return ThreadPool.getInstance().getScheduler();
    }

    public void prepare() {
        scheduler().execute(() -> {
            String config = request(GATAConstant.getConfigUrl(), null);
            // On a failed fetch initData is not called, so ConfigBean keeps whatever values it
            // already had.
            if (config != null) {
                ConfigBean.getInstance().initData(config);
            }
        });
    }

    public synchronized void start(final Context cxt) {
        stop();
        running = true;
        // runs after the config fetch that prepare queued, so its interval applies
        scheduler().execute(() -> {
            synchronized (ReportScheduler.this) {
                // stop may run between start and this task; the check keeps a stopped scheduler
                // from creating the periodic job.
                if (running) {
                    // First run at once, then upload_all_interval ms after each run ends; the
                    // interval must be above 0, as scheduleWithFixedDelay rejects other values.
                    periodic = scheduler().scheduleWithFixedDelay(() -> uploadAll(cxt), 0,
                            ConfigBean.getInstance().getUploadAllInterval(), TimeUnit.MILLISECONDS);
                }
            }
        });
    }

    public synchronized void stop() {
        running = false;
        if (periodic != null) {
            // false lets an upload in progress finish; one-off uploads are left alone, and only
            // cancelScheduled drops them.
            periodic.cancel(false);
            periodic = null;
        }
    }

    public void schedule(Context cxt, int type) {
        scheduleAction(cxt, type, -1);
    }

    /**
     * Uploads the events of dataType with this action (-1: any action).
     */
    public synchronized void scheduleAction(final Context cxt, final int dataType, final int action) {
        // Checked when called, with the config of that moment; the queued task does not check
        // again.
        if (isBlocked(dataType)) {
            return;
        }
        // Drops finished futures so the list does not grow with every call.
        scheduled.removeIf(Future::isDone);
        // The query runs when the task runs, so events stored between this call and then are
        // included.
        scheduled.add(scheduler().submit(() ->
                upload(cxt, EventStore.getInstance(cxt).queryEventsByType(dataType, action))));
    }

    public synchronized void cancelScheduled() {
        for (Future<?> f : scheduled) {
            f.cancel(false);
        }
        scheduled.clear();
    }

    private static boolean isBlocked(int dataType) {
        List<Integer> blocked = ConfigBean.getInstance().getBlockDataType();
        // A null block list means nothing is blocked.
        return blocked != null && blocked.contains(dataType);
    }

    private void uploadAll(Context cxt) {
        ArrayList<Integer> blocked = ConfigBean.getInstance().getBlockDataType();
        EventStore store = EventStore.getInstance(cxt);
        upload(cxt, blocked == null || blocked.isEmpty() ? store.queryEvents() : store.queryEventsExcluding(blocked));
    }

    private void upload(Context cxt, List<GATAEventBean> events) {
        try {
            // A post_limit of 0 or less counts as 1, so the loop always advances; with 250 events
            // and a limit of 100 there are three POSTs, of 100, 100 and 50 events.
            int limit = Math.max(1, ConfigBean.getInstance().getPostLimit());
            for (int i = 0; i < events.size(); i += limit) {
                JSONArray batch = new JSONArray();
                for (GATAEventBean event : events.subList(i, Math.min(events.size(), i + limit))) {
                    UploadBean bean = new UploadBean();
                    bean.initBean(event);
                    batch.put(new JSONObject(bean.getjson()));
                }
                String answer = request(GATAConstant.getUploadUrl(), batch.toString());
                // A failed batch ends this round: it and all later batches stay stored and are
                // sent again on the next upload.
                if (answer == null) {
                    return;
                }
                JSONObject result = new JSONObject(answer);
                if (result.optInt("status", GATAConstant.STATUS_FAILED) != GATAConstant.STATUS_OK) {
                    return;
                }
                // Only the listed ids are deleted; an event the collector left out stays and is
                // sent again. A missing taken array throws and ends the round, keeping the
                // deletions already made.
                JSONArray taken = result.getJSONArray("taken");
                for (int j = 0; j < taken.length(); j++) {
                    EventStore.getInstance(cxt).deleteByTransactionId(taken.getString(j));
                }
            }
        } catch (Exception e) {
            // Catching here keeps the periodic upload alive, since a scheduled task that throws
            // gets no further runs.
            GATALogger.exception(e);
        }
    }

    /**
     * GET (body null) or POST a JSON body; the answer's text, or null on any failure.
     */
    static String request(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // A body makes it a POST; without one the connection keeps its default GET.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Only 200 counts as success; any other code, 204 included, yields null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                GATALogger.e(url + ": HTTP " + conn.getResponseCode());
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return answer.toString("UTF-8");
        } catch (Exception e) {
            GATALogger.e(url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path: success, error code or exception.
                conn.disconnect();
            }
        }
    }
}
