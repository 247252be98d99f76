// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
package com.huawei.hms.iap;

import android.content.Context;

public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient(context);
    }
}
