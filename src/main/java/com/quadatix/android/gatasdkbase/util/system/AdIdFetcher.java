package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.ThreadPool;

/**
 * Fetches the advertising id from Google Play services off the main thread. Without Play
 * services the listener still gets its call, with null.
 */
public class AdIdFetcher {
    public interface AdIdListener {
        void onAdIdReady(String adid);
    }

    public void fetch(final Context context, final AdIdListener listener) {
        ThreadPool.getInstance().execute(() -> {
            String id = null;
            try {
                id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception e) {
                GATALogger.exception(e);
            }
            listener.onAdIdReady(id);
        });
    }
}
