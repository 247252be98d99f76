/*
 * Checks the static UnityBridge queries against a JackpotActivity created under Robolectric:
 * storage paths and free space, locale and time zone, battery values, toasts and the Resemara
 * detection id callback. Each test sets the environment through Robolectric shadows or JVM
 * defaults, then compares the bridge's answer with what the Android API or the shadow gives
 * directly. setUp saves the default locale and time zone and tearDown restores them, because
 * localeAndTimeZone changes process-wide defaults that would otherwise leak into later tests in
 * the same JVM.
 */
package com.mellelia.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private JackpotActivity activity;
    private Locale locale;
    private TimeZone timeZone;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        timeZone = TimeZone.getDefault();
        // The activity is only created, not started or resumed, and every bridge call here runs in
        // that state.
        activity = Robolectric.buildActivity(JackpotActivity.class).create().get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void storagePathsFollowTheExternalStorageState() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String external = activity.getExternalFilesDir(null).getAbsolutePath();
        // With external storage mounted, the external and the general persistent path are both
        // expected to be the external files dir, and the cache is expected to be the external
        // cache dir.
        assertEquals(external, UnityBridge.getExternalPersistentDirectoryPath());
        assertEquals(external, UnityBridge.getPersistentDirectoryPath());
        assertEquals(activity.getExternalCacheDir().getAbsolutePath(), UnityBridge.getCacheDirectory());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        // Read-only external storage counts as unavailable: the external path becomes null, and
        // the persistent path and the cache fall back to internal storage.
        assertNull(UnityBridge.getExternalPersistentDirectoryPath());
        assertEquals(activity.getFilesDir().getAbsolutePath(), UnityBridge.getPersistentDirectoryPath());
        assertEquals(activity.getCacheDir().getPath(), UnityBridge.getCacheDirectory());
    }

    @Test
    public void diskSpaceIsInKilobytesOfThePersistentDirectory() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With external storage removed, the persistent directory is the internal one, so stats
        // are registered for it: 1000 blocks in total, 300 free and 250 available.
        ShadowStatFs.registerStats(UnityBridge.getInternalPersistentDirectoryPath(), 1000, 300, 250);
        // ShadowStatFs counts blocks of 4096 bytes
        assertEquals(250L * 4096 / 1024, UnityBridge.getDiskFreeSpace());
        // Free space is taken from the available blocks, not the free ones: 250 * 4096 / 1024 =
        // 1000 KB free, and 1000 * 4096 / 1024 = 4000 KB in total.
        assertEquals(1000L * 4096 / 1024, UnityBridge.getDiskTotalSpace());
    }

    @Test
    public void localeAndTimeZone() {
        Locale.setDefault(Locale.JAPAN);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // The locale string is expected in Locale.toString form with an underscore, ja_JP, and the
        // time zone as its ID.
        assertEquals("ja_JP", UnityBridge.getDefaultLocaleString());
        assertEquals("JP", UnityBridge.getDefaultLocaleCountry());
        assertEquals("ja", UnityBridge.getDefaultLocaleLanguage());
        assertEquals("Asia/Tokyo", UnityBridge.getDeviceTimeZone());
    }

    @Test
    public void batteryValuesComeFromTheStickyBroadcast() {
        // Every status is delivered as a new sticky broadcast, so each call to the bridge is
        // expected to see the newest one.
        sendBattery(BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(BatteryStatusKind.Charging.getKindInt(), UnityBridge.getBatteryStatus());
        assertEquals(57, UnityBridge.getBatteryLevel());
        // Temperature is sent in tenths of a degree, 315, and expected back as 31.5. Level and
        // voltage are expected back unchanged.
        assertEquals(31.5f, UnityBridge.getBatteryTemperature(), 0.001f);
        assertEquals(4100, UnityBridge.getBatteryVoltage());

        sendBattery(BatteryManager.BATTERY_STATUS_NOT_CHARGING);
        // NOT_CHARGING is expected to map to Discharging; FULL and UNKNOWN map to the kinds of the
        // same name.
        assertEquals(BatteryStatusKind.Discharging.getKindInt(), UnityBridge.getBatteryStatus());
        sendBattery(BatteryManager.BATTERY_STATUS_FULL);
        assertEquals(BatteryStatusKind.Full.getKindInt(), UnityBridge.getBatteryStatus());
        sendBattery(BatteryManager.BATTERY_STATUS_UNKNOWN);
        assertEquals(BatteryStatusKind.Unknown.getKindInt(), UnityBridge.getBatteryStatus());
    }

    @Test
    public void toastShowsTheTextWithItsLength() {
        UnityBridge.showToastMessage("saved", true);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        UnityBridge.showToastMessage("short", false);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void resemaraDetectionIdReportsItsResultKind() {
        final List<Object[]> results = new ArrayList<>();
        UnityBridge.getResemaraDetectionId(new Listener() {
            @Override
            public void onReceived(String id, int kind) {
                results.add(new Object[]{id, kind});
            }
        });
        // The listener is expected to have run exactly once before getResemaraDetectionId returns,
        // so the callback is synchronous here.
        assertEquals(1, results.size());
        // no Widevine scheme on the Robolectric host
        assertEquals("", results.get(0)[0]);
        // The empty id comes with the WideVineIDIsNotSupported kind.
        assertEquals(ResemaraDetectionIdResultKind.WideVineIDIsNotSupported.getKindInt(), results.get(0)[1]);
    }

    private void sendBattery(int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, 57);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
        intent.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);
        // Sent through the application context as a sticky broadcast, so a later lookup of the
        // sticky intent returns this one. The main looper is then idled so any receivers run
        // before the asserts.
        activity.getApplicationContext().sendStickyBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
