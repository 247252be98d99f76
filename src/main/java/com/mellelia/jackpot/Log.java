/*
 * Debug logging wrapper under a single tag that writes nothing until setLoggable(true). The
 * process-wide flag starts false, so messages logged before JackpotActivityCallback.onResume sets
 * it are dropped.
 */
package com.mellelia.jackpot;

public class Log {
    private static final String TAG = "Jackpot Android";

    public static void setLoggable(boolean loggable) {
        Log.loggable = loggable;
    }

    private static boolean loggable;

    public static void d(CharSequence message) {
        if (loggable)
            android.util.Log.d(TAG, message.toString());
    }

    public static void d(CharSequence message, Throwable tr) {
        if (loggable)
            android.util.Log.d(TAG, message.toString(), tr);
    }

    public static void e(CharSequence message, Throwable tr) {
        if (loggable)
            android.util.Log.e(TAG, message.toString(), tr);
    }

    public static void e(CharSequence message) {
        if (loggable)
            android.util.Log.e(TAG, message.toString());
    }
}
