package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The package names of the installed apps the app may see, comma-separated.
 */
public class AppListUtil {
    public static String getAppList(Context context) {
        StringBuilder sb = new StringBuilder();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            sb.append(sb.length() == 0 ? "" : ",").append(info.packageName);
        }
        return sb.toString();
    }
}
