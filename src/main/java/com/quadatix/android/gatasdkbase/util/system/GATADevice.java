/*
 * Gathers identifiers and device facts. Each call reads them fresh from the system, except the ids
 * kept in Prefs. When a flag is off, the getters it gates return "" rather than null, and
 * getDeviceId falls back to the stored cuid. Neither flag gates the network type, operator, OS, IP
 * or language.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.quadatix.android.gatasdkbase.util.Prefs;
import com.quadatix.android.gatasdkbase.util.StringUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * The device data put on each event. The Android ID is read only while isGetAndroidId is set,
 * and the device details (brand, model, screen, MAC, IMEI) only while isGetDevice is set.
 */
public class GATADevice {
    /**
     * Public static flags; a change affects only later calls.
     */
    public static boolean isGetAndroidId = true;
    public static boolean isGetDevice = true;
    /** The advertising id of this run, once fetched. */
    public static String adId;

    /**
     * Creates and stores a random UUID on first use, so the cuid stays the same across runs until
     * the stored value is gone.
     */
    public static String getCuid(Context context) {
        String cuid = Prefs.getCuid(context);
        if (StringUtil.isEmpty(cuid)) {
            cuid = UUID.randomUUID().toString();
            Prefs.saveCuid(context, cuid);
        }
        return cuid;
    }

    /**
     * The Android ID, or the cuid where it is not collected.
     */
    public static String getDeviceId(Context context) {
        // getAndroidID returns "" when the flag is off or the system gives none, and that empty
        // value selects the cuid.
        String id = getAndroidID(context);
        return StringUtil.isEmpty(id) ? getCuid(context) : id;
    }

    public static String getSoleId(Context context) {
        return getCuid(context);
    }

    public static String getAndroidID(Context context) {
        if (!isGetAndroidId) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceBrand(Context context) {
        return isGetDevice ? Build.BRAND : "";
    }

    public static String getDeviceType(Context context) {
        return isGetDevice ? Build.MODEL : "";
    }

    public static String getOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getResolution(Context context) {
        if (!isGetDevice) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The pixel size as width*height, for example 1080*2400; the two values follow the current
        // orientation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getMac(Context context) {
        if (!isGetDevice) {
            return "";
        }
        try {
            // Only the wlan0 interface is read. A missing interface, a null address or any
            // exception gives "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lower-case hex digits joined by colons; for example, bytes
                // 0x0a and 0xff give "0a:ff".
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The IMEI where the app may read it (a privileged app); "" otherwise.
     */
    public static String getImeis(Context context) {
        if (!isGetDevice) {
            return "";
        }
        try {
            // getImei throws when the app lacks the needed permission; the catch turns that, and a
            // null service, into "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A connected network gives its type name, such as WIFI; no network or no service gives
        // NONE.
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /**
     * The first IPv4 address of this device outside loopback, or "".
     */
    public static String getIp(Context context) {
        try {
            // Interfaces and addresses are taken in the order the system lists them, so when
            // several interfaces are up, that order decides which address is returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface list: no address
        }
        return "";
    }

    public static String getSystemLanguage(Context context) {
        return Locale.getDefault().toLanguageTag();
    }

    public static void setADID(Context context, String id) {
        // Kept in the static field for this run and in Prefs for later runs; getADID reads only
        // Prefs.
        adId = id;
        Prefs.saveAdId(context, id);
    }

    public static String getADID(Context context) {
        return Prefs.getAdId(context);
    }

    public static void setOAID(Context context, String oaid) {
        Prefs.saveOaid(context, oaid);
    }

    public static String getOAID(Context context) {
        return Prefs.getOaid(context);
    }
}
