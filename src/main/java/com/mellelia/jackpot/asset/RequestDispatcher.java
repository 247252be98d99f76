/*
 * Schedules download tasks under a cap read from DownloadConfig. Requests above the cap wait in a
 * priority queue keyed by priority; each finished task removes itself from the running map by file
 * id and pulls waiting requests until the cap is reached again. Cancelling a waiting request marks
 * its id so it is skipped on its way out of the queue. postAllCompleted runs once both the running
 * map and the queue are empty.
 */
package com.mellelia.jackpot.asset;

import android.os.AsyncTask;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

public abstract class RequestDispatcher {
    private DownloadBroadcastSender mSender;
    /**
     * Keyed by file id, so a second request with the same id replaces the first entry.
     */
    private Map<String, DownloadTask> mRunningTaskList;
    private PriorityBlockingQueue<RequestData> mWaitingList;
    private Set<String> mCancelSet;

    abstract protected void postAllCompleted();

    public RequestDispatcher(DownloadBroadcastSender sender) {
        mRunningTaskList = new ConcurrentHashMap<String, DownloadTask>();
        // The comparator puts the higher priority first: priorities 5 and 1 give 1 - 5 = -4, so 5
        // is taken first.
        mWaitingList = new PriorityBlockingQueue<RequestData>(30, new Comparator<RequestData>() {
            @Override
            public int compare(RequestData entry1, RequestData entry2) {
                return entry2.getPriority() - entry1.getPriority();
            }
        });
        mCancelSet = Collections.synchronizedSet(new HashSet<String>());

        this.setSender(sender);
    }

    public DownloadBroadcastSender getSender() {
        return mSender;
    }

    public void setSender(DownloadBroadcastSender sender) {
        this.mSender = sender;
    }

    /**
     * The size check and the put happen under the same lock, so two callers cannot both take the
     * last free slot.
     */
    public void add(RequestData requestData) {
        synchronized (mRunningTaskList) {
            if (mRunningTaskList.size() < DownloadConfig.getInstance().getMaxRequestCount()) {
                mRunningTaskList.put(requestData.getFileId(), this.execute(requestData, mSender));
            } else {
                mWaitingList.add(requestData);
            }
        }
    }

    private DownloadTask execute(RequestData requestData, DownloadBroadcastSender sender) {

        // Each task reports back through postFinish, which sends it to finish below.
        DownloadTask task = new DownloadTask(requestData, sender) {
            @Override
            protected void postFinish() {
                RequestDispatcher.this.finish(this);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }

    /**
     * Called from the task's finish on the UI thread; it frees the slot, refills from the queue,
     * then checks whether all work is done.
     */
    private void finish(DownloadTask task) {

        RequestData requestData = task.getRequestData();

        synchronized (mRunningTaskList) {
            mRunningTaskList.remove(requestData.getFileId());
            nextRequest();
        }

        if (this.isAllCompleted()) {
            this.postAllCompleted();
        }
    }

    /**
     * Cancelling a file that is waiting remembers its id, so the request is skipped later when it
     * leaves the waiting queue.
     */
    public synchronized void cancel(String fileId) {
        DownloadTask task = mRunningTaskList.get(fileId);
        if (task == null) {
            for (RequestData waiting : mWaitingList) {
                if (fileId.equals(waiting.getFileId())) {
                    mCancelSet.add(fileId);
                    break;
                }
            }
        } else {
            // The running task is interrupted and removed at once, so its slot is free before its
            // own finish runs.
            task.cancel(true);
            mRunningTaskList.remove(fileId);
        }
    }

    private synchronized void nextRequest() {
        int max = DownloadConfig.getInstance().getMaxRequestCount();
        if (mRunningTaskList.size() >= max) {
            return;
        }
        if (mWaitingList.isEmpty()) {
            return;
        }

        // poll takes the highest priority first.
        RequestData requestData;
        while ((requestData = mWaitingList.poll()) != null) {
            String fileId = requestData.getFileId();

            // A cancelled id is skipped once and removed from the set, so a later request with
            // that id is not skipped.
            if (mCancelSet.contains(fileId)) {
                mCancelSet.remove(fileId);
            } else {
                mRunningTaskList.put(requestData.getFileId(), this.execute(requestData, mSender));
            }

            // Stops as soon as the cap is reached again, so the remaining entries stay queued.
            if (mRunningTaskList.size() >= max) {
                return;
            }
        }
    }

    /**
     * Empties the queue and the cancel set first, then cancels each running task and removes its
     * key.
     */
    public void cancelAll() {
        synchronized (this) {
            mWaitingList.clear();
            mCancelSet.clear();
            Set<String> keys = mRunningTaskList.keySet();
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {

                String fileId = it.next();
                cancel(fileId);
                it.remove();
            }
        }
    }

    public synchronized boolean isAllCompleted() {
        return mRunningTaskList.isEmpty() && mWaitingList.isEmpty();
    }
}
