// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
package com.huawei.hms.iap.util;

import android.content.Intent;

public final class IapClientHelper {
    private IapClientHelper() {
    }

    /** The page's "returnCode"; a page closed without one was cancelled (60000). */
    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? 60000 : data.getIntExtra("returnCode", 60000);
    }
}
