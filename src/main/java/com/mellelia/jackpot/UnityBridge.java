/*
 * Static helpers that Unity calls to read device and app state through
 * UnityPlayer.currentActivity, so every method needs that activity to be set. Storage paths prefer
 * the app's external directories when storage is mounted and not read-only, and fall back to
 * internal ones; the disk-space figures measure whichever persistent path
 * getPersistentDirectoryPath picks. All battery readings come from the sticky
 * ACTION_BATTERY_CHANGED intent fetched by getBatteryIntent, and each returns a default when that
 * intent is missing. The remaining methods report locale, time zone, OS release and memory
 * figures, or show a toast.
 */
package com.mellelia.jackpot;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Unity と通信するためのブリッジクラス
 */
public class UnityBridge {
    /**
     * Internal files directory of the current Unity activity; getPersistentDirectoryPath falls
     * back to this when no external path is available.
     */
    public static String getInternalPersistentDirectoryPath() {
        return UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
    }

    /**
     * Returns null unless storage is mounted, not read-only, and the app-specific external files
     * directory exists, so callers must handle a null result.
     */
    public static String getExternalPersistentDirectoryPath() {
        String result = null;
        if (isExternalStorageAvailable() && isExternalStorageWritable()) {
            File file = UnityPlayer.currentActivity.getExternalFilesDir(null);
            if (file != null && file.exists()) {
                result = file.getAbsolutePath();
            }
        }
        return result;
    }

    /**
     * Returns the external cache directory only if a write probe passes, otherwise the internal
     * cache via getPath. The probe creates and deletes a "__verify_write" subdirectory; mkdir
     * returns false when that directory already exists, so a leftover probe directory also sends
     * the result to the internal cache.
     */
    public static String getCacheDirectory() {
        if (isExternalStorageAvailable() && isExternalStorageWritable()) {
            File file = UnityPlayer.currentActivity.getExternalCacheDir();
            if (file != null && file.exists()) {
                String dirPath = file.getAbsolutePath();
                String tmpDirPath = dirPath + File.separator + "__verify_write";
                File tmpDir = new File(tmpDirPath);
                // 一時ディレクトリの作成と削除ができれば外部キャッシュを使用する
                boolean isAvailableCache = tmpDir.mkdir() && tmpDir.exists() && tmpDir.isDirectory() && tmpDir.delete();
                if (isAvailableCache) {
                    return dirPath;
                }
            }
        }
        return UnityPlayer.currentActivity.getCacheDir().getPath();
    }

    // 空き容量をKB単位で取得
    public static long getDiskFreeSpace() {
        // Block size times available blocks, divided by 1024, in long arithmetic. Example:
        // 4096-byte blocks with 250000 available give 1024000000 bytes, which is 1000000 KB. Any
        // exception, such as a missing path, is logged and 0 is returned, so 0 can mean either a
        // full volume or an unreadable one.
        String path = getPersistentDirectoryPath();
        long diskFreeSpace = 0;
        try {
          StatFs statFs = new StatFs(path);
          diskFreeSpace = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong() / 1024;
        } catch (Exception e) {
          Log.e(e.getMessage(), e);
        }
        return diskFreeSpace;
    }

    /**
     * Works like getDiskFreeSpace but uses the total block count, so it gives the whole volume's
     * capacity in KB, and 0 on failure.
     */
    public static long getDiskTotalSpace() {
        String path = getPersistentDirectoryPath();
        long diskTotalSpace = 0;
        try {
          StatFs statFs = new StatFs(path);
          diskTotalSpace = statFs.getBlockSizeLong() * statFs.getBlockCountLong() / 1024;
        } catch (Exception e) {
          Log.e(e.getMessage(), e);
        }
        return diskTotalSpace;
    }

    /**
     * Package-private so that both disk-space methods measure the same volume: the external path
     * when one is available, else the internal files directory.
     */
    static String getPersistentDirectoryPath() {
        String externalPath = getExternalPersistentDirectoryPath();
        return externalPath == null ? getInternalPersistentDirectoryPath() : externalPath;
    }

    /**
     * LENGTH_LONG when isTimeLong is true, else LENGTH_SHORT.
     */
    public static void showToastMessage(final String text, final boolean isTimeLong) {
        Toast.makeText(
            UnityPlayer.currentActivity,
            text,
            isTimeLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static String getDefaultLocaleString()
    {
        // Locale.toString joins language and country with an underscore, for example "ja_JP", or
        // gives just "en" when the locale has no country.
        return Locale.getDefault().toString();
    }

    /**
     * Country code of the default locale, such as "JP"; any exception is swallowed and "" is
     * returned instead.
     */
    public static String getDefaultLocaleCountry()
    {
        String ret = "";
        try {
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            if (country != null) {
                ret = country;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Language code of the default locale, such as "ja"; any exception is swallowed and "" is
     * returned instead.
     */
    public static String getDefaultLocaleLanguage()
    {
        String ret = "";
        try {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            if (language != null) {
                ret = language;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static String getDeviceTimeZone() {
        // Returns the zone ID string, for example "Asia/Tokyo".
        return TimeZone.getDefault().getID();
    }

    public static String getOsVersion() {
        // User-visible release string, for example "13", not the numeric API level.
        return Build.VERSION.RELEASE;
    }

    /**
     * Builds the request around the given listener and calls createResemaraDetectionId on it
     * before returning it to the caller.
     */
    public static ResemaraDetectionIdentifierRequest getResemaraDetectionId(Listener listener) {
        ResemaraDetectionIdentifierRequest request = new ResemaraDetectionIdentifierRequest(listener);
        request.createResemaraDetectionId();
        return request;
    }

    /**
     * EXTRA_STATUS maps as follows: charging to Charging, discharging and not-charging both to
     * Discharging, and full to Full. Any other value, including the -1 default when the extra is
     * absent, keeps Unknown, as does a null intent.
     */
    public static int getBatteryStatus() {
        BatteryStatusKind batteryStatusKind = BatteryStatusKind.Unknown;
        Intent intent = getBatteryIntent();
        if (intent == null) {
            return batteryStatusKind.getKindInt();
        }

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                batteryStatusKind = BatteryStatusKind.Charging;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                batteryStatusKind = BatteryStatusKind.Discharging;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                batteryStatusKind = BatteryStatusKind.Full;
                break;
        }
        return batteryStatusKind.getKindInt();
    }

    /**
     * Returns EXTRA_LEVEL exactly as the intent carries it; 0 when there is no battery intent or
     * no such extra.
     */
    public static int getBatteryLevel() {
        Intent intent = getBatteryIntent();
        if (intent == null) {
            return 0;
        }

        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    /**
     * Returns 0 when there is no battery intent. Example: a raw reading of 315 becomes 31.5f.
     */
    public static float getBatteryTemperature() {
        Intent intent = getBatteryIntent();
        if (intent == null) {
            return 0;
        }

        /* Android は℃の10倍の数が返ってくるのでfloatに変換 */
        return intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    /**
     * Returns EXTRA_VOLTAGE unchanged; 0 when there is no battery intent or no such extra.
     */
    public static int getBatteryVoltage() {
        Intent intent = getBatteryIntent();
        if (intent == null) {
            return 0;
        }

        return intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    }

    /**
     * External Storage が使用可能かチェック
     * @return 外部ストレージマウント済の場合
     */
    private static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * External Storage が書き込み可否をチェック
     * @return 書き込み可の場合
     */
    private static boolean isExternalStorageWritable() {
        // Rejects only the read-only state, so an unmounted state passes here. This check means
        // something only when paired with isExternalStorageAvailable, as both callers do.
        String state = Environment.getExternalStorageState();
        return !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Uses the same create-and-delete probe as getCacheDirectory on any path. It also returns
     * false when the path does not exist or a "__verify_write" directory is already there.
     */
    public static boolean isWritable(String path) {
        String tmpDirPath = path + File.separator + "__verify_write";
        File tmpDir = new File(tmpDirPath);
        // 一時ディレクトリの作成と削除ができれば書き込み可
        return tmpDir.mkdir() && tmpDir.exists() && tmpDir.isDirectory() && tmpDir.delete();
    }

    // 使用メモリ量をKB単位で取得
    private static long getUsedMemory() {
        // Asks for memory info about this process's pid only; getTotalPss is in KB and is summed
        // over the returned array.
        ActivityManager activityManager = (ActivityManager)UnityPlayer.currentActivity.getApplication().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});

        long totalPrivateDirty = 0;
        for (Debug.MemoryInfo memoryInfo : memoryInfoArray) {
            // 自プロセスのPssメモリ量を合算する
            totalPrivateDirty += memoryInfo.getTotalPss();
        }
        return totalPrivateDirty;
    }

    // 空きメモリをバイト単位で取得
    private static long getFreeMemory() {
        // availMem is the system-wide memory still available, in bytes, not this process's usage.
        ActivityManager activityManager = (ActivityManager)UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    // 総メモリをバイト単位で取得
    private static long getTotalMemory() {
        // totalMem is the device's total memory in bytes.
        ActivityManager activityManager = (ActivityManager)UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    private static boolean LaunchApp(String launchUrl, String packageName){
        try {
            // getApplicationInfo throws NameNotFoundException when packageName is not installed.
            // That check runs before launchUrl is opened, and any exception, including one from
            // startActivity, makes the method return false.
            PackageManager pkgMng = UnityPlayer.currentActivity.getApplication().getApplicationContext().getPackageManager();
            pkgMng.getApplicationInfo(packageName,PackageManager.GET_META_DATA);

            // 指定アプリ起動
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl));
            // NEW_TASK together with MULTIPLE_TASK opens the target in a fresh task even if a task
            // for it already exists.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            UnityPlayer.currentActivity.startActivity(intent);
        } catch(Exception e) {
            // 例外が起きたらアプリ未インストール
            return false;
        }
        return true;
    }

    private static Intent getBatteryIntent() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver, registerReceiver registers nothing and just returns the current
        // sticky battery intent. That intent can be null, which is why every battery getter checks
        // for it.
        return UnityPlayer.currentActivity.getApplication().getApplicationContext().registerReceiver(null, intentFilter);
    }

    /**
     * Private constructor: the class only has static methods.
     */
    private UnityBridge() {}
}
