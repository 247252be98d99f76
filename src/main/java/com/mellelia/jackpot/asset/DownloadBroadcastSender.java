/*
 * Turns RequestData into broadcasts whose action comes from
 * DownloadBroadcastReceiver.getReceiverName. While paused, only finished results are held back in
 * a set; start and progress updates still go out at once. sendWaitingBroadcast releases the held
 * results once the pause is lifted.
 */
package com.mellelia.jackpot.asset;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Broadcast送信用クラス
 */
public class DownloadBroadcastSender {

    private Context mContext = null;
    /**
     * A synchronized set because send and sendWaitingBroadcast may run on different threads. Being
     * a HashSet, equal results collapse into one and release order is not kept.
     */
    private Set<RequestData> mWaitingSet = Collections.synchronizedSet(new HashSet<RequestData>());
    /**
     * Volatile so that a pause flag written by setPause is seen by threads calling send.
     */
    private volatile boolean mWaitingSending;

    public DownloadBroadcastSender(Context context) {
        mContext = context;
        mWaitingSending = false;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void send(RequestData result) {
        // Only finished results are ever held; held ones are delivered later in one batch by
        // sendWaitingBroadcast.
        if (result.isFinished()) {
            if (mWaitingSending) {
                mWaitingSet.add(result);
            } else {
                sendBroadcast(result);
            }
        } else {
            sendBroadcast(result);
        }
    }

    public void setPause(boolean value) {
        mWaitingSending = value;
    }

    /**
     * Does nothing while still paused. Each held result goes back through send, so it is sent now
     * because the pause is off, or held again if the pause came back on meanwhile.
     */
    public void sendWaitingBroadcast() {
        if (mWaitingSending) {
            return;
        }

        RequestData[] results;
        // Copies and clears under the set's own lock, then sends outside it, so a result that is
        // held again goes into the now-empty set.
        synchronized (mWaitingSet) {
            results = mWaitingSet.toArray(new RequestData[0]);
            mWaitingSet.clear();
        }
        for (RequestData result : results) {
            send(result);
        }
    }

    private void sendBroadcast(RequestData result) {
        Intent intent = new Intent();
        intent.putExtra(RequestData.KEY, result);
        // Uses the context's package name, so the action matches the name that
        // DownloadBroadcastReceiver.getReceiverName gives for the same package.
        intent.setAction(DownloadBroadcastReceiver.getReceiverName(mContext.getPackageName()));
        mContext.sendBroadcast(intent);
    }
}
