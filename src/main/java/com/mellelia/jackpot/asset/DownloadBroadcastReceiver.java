/*
 * Receives download broadcasts, takes the RequestData serialized under RequestData.KEY, and
 * forwards it to a DownloadNotifier that calls the listener given at construction. Intents with no
 * extras or no RequestData are ignored. getReceiverName builds the action string that the sender
 * and the service share.
 */
package com.mellelia.jackpot.asset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * ダウンロードの進捗受け取るためのBroadcastReceiver
 */
public class DownloadBroadcastReceiver extends BroadcastReceiver {

    private static final String RECEIVER_NAME_POSTFIX = ".receiver";

    private DownloadNotifier mNotify;

    public DownloadBroadcastReceiver(DownloadListener listener) {
        mNotify = new DownloadNotifier(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extra = intent.getExtras();
        if(extra != null) {
            RequestData result = (RequestData)extra.getSerializable(RequestData.KEY);
            if (result != null) {
                mNotify.notify(result);
            }
        }
    }

    /**
     * Example: package "com.mellelia.jackpot" gives "com.mellelia.jackpot.receiver".
     */
    public static String getReceiverName(String packageName) {
        return packageName + RECEIVER_NAME_POSTFIX;
    }
}
