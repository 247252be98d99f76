/*
 * Drives LocalNotificationManager through its public calls with the application context. It moves
 * alarm time forward with an AlarmClock, then reads what the shadow NotificationManager posted.
 */
package com.cyvodex.cn.dzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.mellelia.jackpot.notification.AlarmClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationManagerTest {
    private Application app;
    private NotificationManager manager;
    private AlarmClock clock;
    private final LocalNotificationManager notifications = LocalNotificationManager.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        clock = new AlarmClock(app);
    }

    @Test
    public void onlyTheUpdatedAndNotCancelledAlarmIsPosted() throws Exception {
        // Delays here are seconds after now: id 1 at 10 s, id 2 at 3600 s.
        notifications.SetAlarmNotification(1, 10, "Energy", "Your energy is full", app);
        notifications.SetAlarmNotification(2, 3600, "Raid", "The raid, begins", app);
        // This call takes an absolute time in milliseconds, moving id 2 to 30 s ahead, inside the
        // 60 s advance.
        notifications.UpdateAlarmNotification(2, System.currentTimeMillis() + 30000, app);
        // Cancelled before its 10 s are up, so id 1 never posts.
        notifications.CancelLocalNotification(1, app);

        clock.advance(60000);

        // Only id 2 posts, with the title and text it was set with.
        assertNull(shadowOf(manager).getNotification(1));
        Notification raid = shadowOf(manager).getNotification(2);
        assertEquals("Raid", raid.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The raid, begins", raid.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void updateNotifiDateDropsPastOnesAndKeepsTheOthersArmed() throws Exception {
        notifications.SetAlarmNotification(1, 10, "Energy", "full", app);
        notifications.SetAlarmNotification(2, 3600, "Raid", "begins", app);
        // The wall clock of the code under test does not move: the first one is set in the past.
        notifications.UpdateAlarmNotification(1, System.currentTimeMillis() - 1000, app);

        // Drops the entry whose time is already past, id 1, and keeps id 2.
        notifications.updateNotifiDate(app);

        assertEquals(Collections.singleton(2), notifications.getLocalNofyTimeData(app).keySet());
        // Clears what is posted so far, so only the alarm that remains can post the next one.
        manager.cancelAll();
        // 3601000 ms is one second past id 2's 3600 s.
        clock.advance(3601000);
        assertEquals("Raid", shadowOf(manager).getNotification(2).extras.getString(Notification.EXTRA_TITLE));
    }
}
