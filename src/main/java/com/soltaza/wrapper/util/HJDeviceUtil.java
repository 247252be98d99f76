/*
 * Static readers of device, app and screen facts, each a direct query of Build fields, the package
 * manager, a system service or the resources. Only the device id keeps state, in the SDK's
 * preferences.
 */
package com.soltaza.wrapper.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

public class HJDeviceUtil {
    /**
     * The device's id for the SDK's server: the Android id, or else a random id made once and kept.
     */
    public static String getHJUDID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            // The Android id is returned only as its MD5, 32 lower-case hex digits.
            return MD5Util.MD5(id);
        }
        // Without an Android id, a random id stored under hj_udid keeps later calls returning the
        // same value until the app's data is cleared.
        id = HJPreferenceHelper.getStringValue(context, "hj_udid");
        if (TextUtils.isEmpty(id)) {
            // A UUID without its dashes is also 32 hex digits, the same length as the hashed form.
            id = UUID.randomUUID().toString().replace("-", "");
            HJPreferenceHelper.setStringValue(context, "hj_udid", id);
        }
        return id;
    }

    /**
     * The app's version code as text, "0" when it cannot be read.
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            HJLog.exception(e);
            return "0";
        }
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Total memory in bytes.
     */
    public static long getTotalRAM(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static DisplayMetrics getScreenSize(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5, plus 0.5 is 28.0, so 28 px.
        return (int) (dp * getScreenSize(context).density + 0.5f);
    }
}
