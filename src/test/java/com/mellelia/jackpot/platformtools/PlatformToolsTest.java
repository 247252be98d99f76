/*
 * Tests the platform tools bridge against the sandbox's device services. Each test makes a plain
 * activity UnityPlayer's current activity and sets up shadows for the SIM, signal, package manager
 * or Play services. It then calls a UnityBridge method and checks its return value, the activity
 * it started, or the messages it sent to the game. The FileProvider cache is cleared before and
 * after each test. One test swaps in a shadow that reports Play services as present.
 */
package com.mellelia.jackpot.platformtools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlatformToolsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Static state, set and cleared so each test starts from its own activity and an empty
        // message list.
        UnityPlayer.currentActivity = activity;
        UnityPlayer.clearMessages();
    }

    /**
     * Running both before and after covers roots cached by other test classes as well as by this
     * one.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps each authority's roots, and they lie in one test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened by reflection and read with a null
        // instance.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void carrierComesFromAReadySimWithANumericCode() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSimOperator("44010");
        telephony.setSimOperatorName("Carrier");
        // An absent SIM reports code "0" and an empty name, even though an operator is set.
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("0", UnityBridge.getCarrierCode());
        assertEquals("", UnityBridge.getCarrierName());

        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        // A ready SIM reports the operator code and name.
        assertEquals("44010", UnityBridge.getCarrierCode());
        assertEquals("Carrier", UnityBridge.getCarrierName());
        // A code that is not numeric falls back to "0", even with the SIM ready.
        telephony.setSimOperator("TEST");
        assertEquals("0", UnityBridge.getCarrierCode());
    }

    @Test
    public void signalsAreScaledToPercent() {
        // Robolectric's Wi-Fi service gives the level as a share of the scale.
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        // Half of the scale is reported as 50.
        assertEquals(50, UnityBridge.getWifiStrength());
        // No SIM or no service: no signal strength at all.
        assertEquals(0, UnityBridge.getMobileSignal());

        // GSM at -95 dBm is level 3 of 4.
        SignalStrength signal = new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-95, 0, Integer.MAX_VALUE),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr());
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(signal);
        // Level 3 of 4 gives 3 * 100 / 4 = 75.
        assertEquals(75, UnityBridge.getMobileSignal());
    }

    @Test
    public void shareOffersTheImageAndLeavesOutExcludedApps() throws Exception {
        // The image file is created so that its path exists.
        File image = new File(activity.getFilesDir(), "shot.png");
        new FileOutputStream(image).close();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = shadowOf(activity.getPackageManager())
                .addActivityIfNotPresent(new ComponentName("com.twitter.android", "com.twitter.Share"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, twitter);

        UnityBridge.shareContents("Play with me", image.getPath(), null, true, false, false);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Play with me", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The image goes out as a content URI under the platform tools provider's authority,
        // mapped from the files folder.
        assertEquals(Uri.parse("content://com.cyvodex.cn.dzxy.platformtools.fileprovider/files/shot.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Play with me", share.getStringExtra(Intent.EXTRA_TEXT));
        // The exclusion list holds exactly the registered component.
        assertArrayEquals(new Parcelable[]{new ComponentName("com.twitter.android", "com.twitter.Share")},
                chooser.getParcelableArrayExtra(Intent.EXTRA_EXCLUDE_COMPONENTS));
    }

    @Test
    public void attestationFailsWhenPlayServicesAreMissing() {
        // Without a shadow, the sandbox has no Play services, so the check fails and the version
        // is -1.
        assertFalse(UnityBridge.isGooglePlayServicesAvailable(0));
        assertEquals(-1, UnityBridge.GetGooglePlayServicesVersion());

        UnityBridge.GetSDCT("nonce");
        // The result arrives through the main looper, so it is drained before the messages are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one failure message is sent, with the reason as its argument.
        assertEquals(Arrays.asList("SDCResultReceiver", "OnFailureSDCT", "GooglePlayServiceInvalid"),
                Arrays.asList(UnityPlayer.getMessages().get(0)));
        assertEquals(1, UnityPlayer.getMessages().size());
    }

    /** Play services present on the device. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            // Reports success for any context and version.
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void attestationReportsTheStatusAfterItsRetries() {
        // With Play services reported present, the request fails in the sandbox and is retried.
        UnityBridge.GetSDCT("nonce");
        // Retries wait 1, 2 and 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        // 1 + 2 + 4 = 7 seconds of idling runs every retry, after which one failure carries the
        // API_NOT_CONNECTED status code.
        assertEquals(Arrays.asList("SDCResultReceiver", "OnFailureSDCT", String.valueOf(CommonStatusCodes.API_NOT_CONNECTED)),
                Arrays.asList(UnityPlayer.getMessages().get(0)));
        assertEquals(1, UnityPlayer.getMessages().size());
    }
}
