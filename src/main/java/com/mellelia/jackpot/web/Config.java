/*
 * Holds static settings shared across the process by the web package: a user agent with its
 * prefix, a plugin script and scheme, and a list of URL prefixes that AdapterWebViewClient
 * consults before letting the WebView navigate. It also writes cookies through CookieManager and
 * turns on WebView debugging, using the current Unity activity where a Context or the UI thread is
 * needed. Allowed URLs must be added before navigation starts, since an empty list rejects every
 * URL.
 */
package com.mellelia.jackpot.web;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class Config {

    // 環境
    private static boolean sIsDebug = false;

    // 基本設定
    private static String sUserAgent = null;
    private static String sUserAgentPrefix = null;
    private static String sPluginScript = null;
    private static String sPluginScheme = null;

    // 許可する遷移先
    private static ArrayList<String> sAllowingUrls = new ArrayList<String>();

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static String userAgent() {
        return sUserAgent;
    }

    public static String userAgentPrefix() {
        return sUserAgentPrefix;
    }

    public static String pluginScript() {
        return sPluginScript;
    }

    public static String pluginScheme() {
        return sPluginScheme;
    }

    /**
     * This is a plain prefix match over the list in insertion order. Any URL that begins with the
     * exact characters of a stored entry passes, and a null URL never does.
     */
    public static boolean isAllowedUrl(String url) {
        if (url == null) {
            return false;
        }

        for (String s : sAllowingUrls) {
            if (url.startsWith(s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The pair is stored only if both strings are non-empty and userAgent begins with
     * userAgentPrefix. "Foo/1 Bar" with prefix "Foo" is kept, but with prefix "Baz" the previous
     * values stay untouched.
     */
    public static void setUserAgent(String userAgent, String userAgentPrefix) {
        if (userAgent == null || userAgentPrefix == null
                || userAgent.length() <= 0 || userAgentPrefix.length() <= 0) {
            return;
        }
        if (!userAgent.startsWith(userAgentPrefix)) {
            return;
        }

        sUserAgent = userAgent;
        sUserAgentPrefix = userAgentPrefix;
    }

    public static void setPluginScript(String pluginScript, String pluginScheme) {
        sPluginScript = pluginScript;
        sPluginScheme = pluginScheme;
    }

    /**
     * Constructing a URL only checks that the string is well formed; a malformed or null string is
     * dropped without notice. Duplicates are detected by exact string equality.
     */
    public static void addAllowingUrl(String urlString) {
        try {
            new URL(urlString);
        } catch (Exception e) {
            return;
        }

        if (sAllowingUrls.contains(urlString)) {
            return;
        }

        sAllowingUrls.add(urlString);
    }

    public static void setCookie(String url, HashMap<String,String> cookie) {
        String name = cookie.get("name");
        String value = cookie.get("value");
        String expires = cookie.get("expires");

        // Name sid, value 42 and an empty expires give sid=42. A non-empty expires appends
        // ;Expires= followed by that value.
        String cookieString = name + "=" + value;
        if(!(expires == null || expires.isEmpty())) {
            cookieString += ";Expires=" + expires;
        }

        // From Lollipop on, flush persists the cookie written through the manager. Earlier
        // versions need CookieSyncManager created with a Context before its getInstance is called,
        // and they use sync instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setCookie(url, cookieString);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().flush();
        } else {
            Context context = UnityPlayer.currentActivity;
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().setCookie(url, cookieString);
            CookieSyncManager.getInstance().sync();
            CookieManager.getInstance().setAcceptCookie(true);
        }
    }

    public static void enableDebugging() {
        sIsDebug = true;

        // sIsDebug is set on every version, but the WebView switch exists only from KitKat on. It
        // is posted to the UI thread, so it takes effect after this method returns.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            });
        }
    }

    private static void runOnUiThread(Runnable runnable) {
        UnityPlayer.currentActivity.runOnUiThread(runnable);
    }
}
