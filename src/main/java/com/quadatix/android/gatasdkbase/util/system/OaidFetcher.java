package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;

/**
 * The OAID (the ad id of devices without Google Play services). No OAID service is bundled, so
 * the listener is called with none.
 */
public class OaidFetcher {
    public interface OaidListener {
        void onOaidReady(String oaid);
    }

    public static void fetch(Context context, OaidListener listener) {
        listener.onOaidReady(null);
    }
}
