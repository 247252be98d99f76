package com.soltaza.wrapper.util;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log under one tag. Callers keep tokens and keys out of what
 * they pass in.
 */
public class HJLog {
    private static final String TAG = "HJSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void exception(Throwable tr) {
        Log.e(TAG, "exception", tr);
    }
}
