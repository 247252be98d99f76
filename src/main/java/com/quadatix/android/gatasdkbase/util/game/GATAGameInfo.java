/*
 * Reads the app's own manifest through the PackageManager on every call, with no caching. The
 * three meta-data getters share metaData. Each getter returns null for a null context, a package
 * that cannot be found, or an entry that is not there.
 */
package com.quadatix.android.gatasdkbase.util.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quadatix.android.gatasdkbase.util.GATALogger;

/**
 * The game's settings from its manifest: the meta-data my_appId, my_channel and my_tag, and the
 * app's version name.
 */
public class GATAGameInfo {

    private static String metaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            // metaData is null when the application element has no meta-data at all.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // a number in the manifest is stored as a number
            Object value = meta == null ? null : meta.get(key);
            // A numeric entry becomes its decimal text; for example, 100 gives "100".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            GATALogger.exception(e);
            return null;
        }
    }

    public static String getAppId(Context context) {
        return metaData(context, "my_appId");
    }

    public static String getChannel(Context context) {
        return metaData(context, "my_channel");
    }

    public static String getTag(Context context) {
        return metaData(context, "my_tag");
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // versionName may itself be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GATALogger.exception(e);
            return null;
        }
    }
}
