/*
 * Shows a short toast; call it from a thread with a Looper.
 */
package com.soltaza.wrapper.util;

import android.content.Context;
import android.widget.Toast;

public class HJToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
