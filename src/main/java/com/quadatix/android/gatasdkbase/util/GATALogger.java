package com.quadatix.android.gatasdkbase.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Log lines of the SDK under one tag; debug lines only while debugging is on.
 */
public class GATALogger {
    private static final String TAG = "GATA";
    private static boolean debug = false;

    public static void debug(boolean on) {
        debug = on;
    }

    /**
     * On for a debuggable app.
     */
    public static boolean getDebugFlag(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void exception(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
