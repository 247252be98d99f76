/*
 * Keeps the SDK's string values in one private SharedPreferences file, which sp opens again on
 * each call. Every getter returns null for a key that was never written. Writes go through apply,
 * so the new value is visible in memory at once and reaches disk later. Setters that change more
 * than one key use one editor, so those keys change together.
 */
package com.quadatix.android.gatasdkbase.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadatix.android.gatasdkbase.GATAConstant;

/**
 * The SDK's stored settings and ids, in the shared preferences file "gata".
 */
public class Prefs {
    /**
     * Each setter and its getter share one of these key names, so renaming one hides values
     * already stored under the old name.
     */
    private static final String UPLOAD_DOMAIN = "upload_domain";
    private static final String CONFIG_DOMAIN = "config_domain";
    private static final String CACHE_EVENT = "cache_event";
    private static final String CACHE_SESSION = "cache_session";
    private static final String CACHE_TIME = "cache_time";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("gata", Context.MODE_PRIVATE);
    }

    /**
     * Returns null, not an empty string, when the key is absent.
     */
    private static String get(Context context, String key) {
        return sp(context).getString(key, null);
    }

    private static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Keeps the country with its domains, which receivePushMessage applies again.
     */
    public static void saveCountry(Context context, GATAConstant.GATACountry country) {
        // The country name and both of its domains go in one apply, so a reader never sees a new
        // domain with an old name.
        sp(context).edit().putString("country", country.name())
                .putString(UPLOAD_DOMAIN, country.getUploadDomain())
                .putString(CONFIG_DOMAIN, country.getConfigDomain()).apply();
    }

    public static String getUploadDomain(Context context) { return get(context, UPLOAD_DOMAIN); }
    public static String getConfigDomain(Context context) { return get(context, CONFIG_DOMAIN); }

    public static String getDeviceToken(Context context) { return get(context, "device_token"); }
    public static void saveDeviceToken(Context context, String token) { put(context, "device_token", token); }

    public static String getFirstOpenFlag(Context context) { return get(context, "first_open"); }
    public static void setFirstOpenFlag(Context context, String flag) { put(context, "first_open", flag); }

    /**
     * Account, server and level are stored together. No getter in this class reads them back.
     */
    public static void setRoleInfo(Context context, String accountId, String serverId, String level) {
        sp(context).edit().putString("account_id", accountId).putString("server_id", serverId)
                .putString("level", level).apply();
    }

    /**
     * The play-time event waiting for the next start, with the session it was written in.
     */
    public static void saveEventCache(Context context, String eventJson, String sessionId, String time) {
        // The event, its session id and its time are written in one edit, so a later start reads
        // all three from the same call. Each new call replaces all three.
        sp(context).edit().putString(CACHE_EVENT, eventJson).putString(CACHE_SESSION, sessionId)
                .putString(CACHE_TIME, time).apply();
    }

    /**
     * Each of these is null until saveEventCache has run once.
     */
    public static String getCachedEventJson(Context context) { return get(context, CACHE_EVENT); }
    public static String getCachedSessionId(Context context) { return get(context, CACHE_SESSION); }
    public static String getCachedTime(Context context) { return get(context, CACHE_TIME); }

    /**
     * The cuid, advertising id and OAID last across runs; GATADevice writes and reads them.
     */
    public static String getCuid(Context context) { return get(context, "cuid"); }
    public static void saveCuid(Context context, String cuid) { put(context, "cuid", cuid); }
    public static String getAdId(Context context) { return get(context, "ad_id"); }
    public static void saveAdId(Context context, String adId) { put(context, "ad_id", adId); }
    public static String getOaid(Context context) { return get(context, "oaid"); }
    public static void saveOaid(Context context, String oaid) { put(context, "oaid", oaid); }
}
