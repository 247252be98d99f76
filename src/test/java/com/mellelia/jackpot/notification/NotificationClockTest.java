/*
 * Checks the notification code against a wall clock and default time zone that each test sets.
 * Each test fixes the zone and the sandbox's clock, builds a plain activity, makes it
 * UnityPlayer's current activity, schedules through UnityBridge, and then reads back the alarm or
 * the posted notification. The first test uses AlarmClock to move time across midnight. The second
 * reads a weekly alarm's trigger in Japan time while the device sits in another zone. Both the
 * zone and the current activity are static, so tearDown restores them.
 */
package com.mellelia.jackpot.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The notification code (this package) reads the sandbox's clock here, which the test sets. It
 * never starts the game's activity, whose native library loads in one sandbox only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mellelia.jackpot.notification")
public class NotificationClockTest {
    /**
     * Field initializers run when JUnit builds the test instance, before the test body changes the
     * zone, so this holds the zone to restore.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // A static field, cleared so no later test sees this test's activity.
        UnityPlayer.currentActivity = null;
    }

    @Test
    public void oneShotSetLateOnSaturdayPostsAtItsTime() throws Exception {
        // The zone is set before Calendar.getInstance, so the fields set below are Tokyo local
        // time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        Calendar saturday = Calendar.getInstance();
        saturday.set(2026, Calendar.DECEMBER, 19, 23, 59, 0);
        // Moves the sandbox's clock to one minute before midnight, which the instrumented
        // notification code and AlarmClock both read.
        SystemClock.setCurrentTimeMillis(saturday.getTimeInMillis());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityBridge.initialize();

        // Due in 120 seconds, so a notification set at 23:59 on Saturday comes due at 00:01 on
        // Sunday, across the day boundary.
        assertTrue(UnityBridge.setLocalNotification(3, "Midnight", "m", 120, null, null, new String[0], new String[0], -1));

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmClock clock = new AlarmClock(activity.getApplication());
        // 119000 ms stops one second short of the 120 s delay; the next 2000 ms brings the offset
        // to 121000, past it.
        clock.advance(119000);
        assertNull(shadowOf(manager).getNotification(3));
        clock.advance(2000);
        assertNotNull(shadowOf(manager).getNotification(3));
        // No alarm is left afterwards, so a one-shot notification is not armed again once it
        // fires.
        assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void weeklyTimeIsReadInJstOnADeviceElsewhere() {
        // A Tuesday in London, the week its clocks go back: this Monday is past, the next comes.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        Calendar tuesday = Calendar.getInstance();
        tuesday.set(2026, Calendar.OCTOBER, 20, 10, 0, 0);
        SystemClock.setCurrentTimeMillis(tuesday.getTimeInMillis());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        // Monday at 12:00 is given in Japan time, while the device's zone is London's.
        assertTrue(UnityBridge.setLocalNotificationRepeatable(8, "Weekly", "m", Calendar.MONDAY, 12, 0, null, null, new String[0], new String[0], -1));

        // This calendar reads the trigger instant in JST whatever the default zone is, so it shows
        // Monday at noon only if the code converted from JST rather than from the device's zone.
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("JST"));
        at.setTimeInMillis(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
    }
}
