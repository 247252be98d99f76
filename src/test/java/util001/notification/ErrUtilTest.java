/*
 * Checks, under Robolectric, that ErrUtil's app-status and notification queries read the Android
 * services of the context that a created JackpotActivity stores. With no activity yet, the status
 * must be APPSTATUS_DEFAULT. After one is created, the test swaps the shadow ActivityManager's
 * process list and the shadow NotificationManager's enabled flag, and checks each answer.
 * forgetContext runs around every test so that static state set here does not carry into later
 * tests.
 */
package util001.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.mellelia.jackpot.JackpotActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ErrUtilTest {
    /** Any JackpotActivity created in this class loader leaves its context in ErrReport. */
    @Before
    @After
    public void forgetContext() throws Exception {
        // The field is private and static, so reflection is the only way to reset it between
        // tests.
        Field context = ErrReport.class.getDeclaredField("sApplicationContext");
        context.setAccessible(true);
        context.set(null, null);
        UnityPlayer.currentActivity = null;
    }

    /**
     * Replaces the whole process list with one entry named for the app's package, so only this
     * importance can be found for it.
     */
    private static void setImportance(Application app, int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    @Test
    public void appStatusAndNotificationAnswerFromTheAppContext() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(ErrUtil.APPSTATUS_DEFAULT, ErrUtil.isAppStatus());

        // create() takes the activity through onCreate only, which is enough for it to store its
        // context.
        Robolectric.buildActivity(JackpotActivity.class).create();

        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertEquals(ErrUtil.APPSTATUS_FOREGROUND, ErrUtil.isAppStatus());
        // A cached process is expected to count as background.
        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertEquals(ErrUtil.APPSTATUS_BACKGROUND, ErrUtil.isAppStatus());
        // With no entry for the package, the status is expected to fall back to default.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.emptyList());
        assertEquals(ErrUtil.APPSTATUS_DEFAULT, ErrUtil.isAppStatus());

        // Robolectric's shadow starts with notifications enabled.
        assertTrue(ErrUtil.isNotification());
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(ErrUtil.isNotification());
    }
}
