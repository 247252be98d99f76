/*
 * Drives the notification code end to end through UnityBridge in the sandbox. setUp starts the
 * game activity, initializes notifications and then stops the game, so each test begins with the
 * app in the background. Each test then schedules, cancels or delivers broadcasts, and uses
 * AlarmClock to move time on so that due alarms reach their receivers. Results are read from the
 * shadow notification and alarm managers, from the id list that NotificationUtil stores, and from
 * the messages UnityPlayer records for the game. tearDown resets the static state these tests
 * touch: the default zone, ActivityCallback.sInBackground, and UnityPlayer's messages and current
 * activity.
 */
package com.mellelia.jackpot.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;

import com.mellelia.jackpot.JackpotActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Paired by index as the notification's user info, so "gift" maps to "coin"; the tap test
     * reads that pair back.
     */
    private static final String[] KEYS = {"stage", "gift"};
    private static final String[] VALUES = {"3", "coin"};

    private Application app;
    private NotificationManager manager;
    private ActivityController<JackpotActivity> game;
    private AlarmClock clock;
    private TimeZone zone;

    /** The game starts, initializes notifications, and the player leaves the app. */
    @Before
    public void setUp() {
        // Weekly times are given in JST; the tests work them out in the device's zone, set to Japan's.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("JST"));
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        clock = new AlarmClock(app);
        game = Robolectric.buildActivity(JackpotActivity.class).create().start().resume();
        UnityBridge.initialize();
        // The game is paused and stopped after initialize, so due alarms post notifications.
        // alarmWhileInForegroundGoesToGameInsteadOfPosting shows that a resumed game gets a
        // message instead.
        game.pause().stop();
        // Drops whatever start-up sent, so assertions that read message index 0 see only what the
        // test caused.
        UnityPlayer.clearMessages();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // A static flag that a test which resumes the game can leave changed; it is put back to
        // true for the next test.
        ActivityCallback.sInBackground = true;
        UnityPlayer.clearMessages();
        UnityPlayer.currentActivity = null;
    }

    /**
     * Converts the amount to milliseconds for AlarmClock, for example 6 SECONDS becomes 6000.
     */
    private void advance(long amount, TimeUnit unit) throws Exception {
        clock.advance(unit.toMillis(amount));
    }

    @Test
    public void localNotificationIsPostedWithTitleMessageAndChannel() throws Exception {
        // Due in 5 seconds, and nothing is posted until the clock moves.
        assertTrue(UnityBridge.setLocalNotification(7, "Daily bonus", "Come back", 5, null, null, KEYS, VALUES, -1));
        assertNull(shadowOf(manager).getNotification(7));

        // Six seconds passes the 5 second delay with a second to spare.
        advance(6, TimeUnit.SECONDS);

        Notification posted = shadowOf(manager).getNotification(7);
        assertNotNull(posted);
        assertEquals("Daily bonus", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.jackpot_default_notification_channel_id), posted.getChannelId());
        // A one-shot notification is forgotten once posted.
        assertNull(NotificationUtil.getNotificationIds(app));
    }

    @Test
    public void repeatableNotificationIsPostedEveryWeek() throws Exception {
        // An hour ago: the first one comes within a week.
        Calendar at = Calendar.getInstance();
        // One hour ago gives a weekday and time whose next turn is just under a week away. For
        // example, at 00:30 on a Wednesday this gives Tuesday 23:30, and both fields are read from
        // the same calendar.
        at.add(Calendar.HOUR_OF_DAY, -1);
        assertTrue(UnityBridge.setLocalNotificationRepeatable(8, "Weekly", "Tournament", at.get(Calendar.DAY_OF_WEEK),
                at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), null, null, KEYS, VALUES, -1));

        // The first week's advance reaches the first occurrence.
        advance(7, TimeUnit.DAYS);
        assertEquals("Weekly", shadowOf(manager).getNotification(8).extras.getString(Notification.EXTRA_TITLE));
        // Clearing the posted notification means the next check can pass only if a new one is
        // posted.
        manager.cancelAll();

        // The offset is now 14 days, which covers the second weekly occurrence.
        advance(7, TimeUnit.DAYS);
        assertNotNull(shadowOf(manager).getNotification(8));
    }

    @Test
    public void rebootArmsTheStoredNotificationsAgain() throws Exception {
        UnityBridge.setLocalNotification(6, "After boot", "m", 60, null, null, KEYS, VALUES, -1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        alarms.cancelAll(); // a reboot drops every alarm
        // With the alarm gone, only the boot handling can bring the notification back.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        // Checks that the manifest sends boot broadcasts to TimerNotificationReceiver; get(0)
        // throws if no receiver is declared.
        assertEquals(TimerNotificationReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // Called directly, since the sandbox only records broadcasts and does not deliver them.
        new TimerNotificationReceiver().onReceive(app, boot);

        // 61 seconds passes the 60 second delay set above.
        advance(61, TimeUnit.SECONDS);
        assertNotNull(shadowOf(manager).getNotification(6));
    }

    @Test
    public void weeklyNotificationStaysCancellableAfterTimeZoneChange() throws Exception {
        UnityBridge.setLocalNotificationRepeatable(8, "Weekly", "m", Calendar.MONDAY, 12, 0, null, null, KEYS, VALUES, -1);
        // A time zone change makes the receiver arm the stored notifications again.
        new TimerNotificationReceiver().onReceive(app, new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm remains, so re-arming replaced the weekly alarm rather than adding a
        // second one.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        UnityBridge.cancelLocalNotification(8);
        // Cancelling by id also removes the re-armed alarm.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void cancelledNotificationsAreNotPosted() throws Exception {
        UnityBridge.setLocalNotification(1, "one", "m", 5, null, null, KEYS, VALUES, -1);
        UnityBridge.setLocalNotification(2, "two", "m", 5, null, null, KEYS, VALUES, -1);
        // Of two notifications due at the same time, only the one not cancelled is posted.
        UnityBridge.cancelLocalNotification(1);
        advance(6, TimeUnit.SECONDS);
        assertNull(shadowOf(manager).getNotification(1));
        assertNotNull(shadowOf(manager).getNotification(2));

        UnityBridge.setLocalNotification(3, "three", "m", 5, null, null, KEYS, VALUES, -1);
        UnityBridge.setLocalNotification(4, "four", "m", 5, null, null, KEYS, VALUES, -1);
        UnityBridge.cancelAllLocalNotifications();
        // This advance would fire ids 3 and 4 had cancelAllLocalNotifications left their alarms in
        // place.
        advance(6, TimeUnit.SECONDS);
        assertNull(shadowOf(manager).getNotification(3));
        assertNull(shadowOf(manager).getNotification(4));
        assertNull(NotificationUtil.getNotificationIds(app));
    }

    @Test
    public void notificationTappedWhileClosedReachesGameAsLaunchData() throws Exception {
        UnityBridge.setLocalNotification(9, "Gift", "Open it", 5, null, null, KEYS, VALUES, -1);
        // Destroying the game means the tap comes while it is closed.
        game.destroy();
        advance(6, TimeUnit.SECONDS);

        // Takes the intent stored in the notification's content PendingIntent, which is what a tap
        // would launch.
        Intent tapped = shadowOf(shadowOf(manager).getNotification(9).contentIntent).getSavedIntent();
        // Creating the launcher activity with that intent stands in for the tap.
        Robolectric.buildActivity(FirebaseMessagingActivity.class, tapped).create();

        List<String[]> messages = UnityPlayer.getMessages();
        assertEquals(1, messages.size());
        // Each message is receiver, method and argument; the argument is a JSON launch payload.
        assertEquals("OnLaunchedWithNotification", messages.get(0)[1]);
        JSONObject launch = new JSONObject(messages.get(0)[2]);
        assertEquals(9, launch.getInt("jackpot_notification_id"));
        assertEquals("Gift", launch.getString("title"));
        // user_info carries the KEYS and VALUES pairs given when scheduling.
        assertEquals("coin", launch.getJSONObject("user_info").getString("gift"));
    }

    @Test
    public void alarmWhileInForegroundGoesToGameInsteadOfPosting() throws Exception {
        // Brings the game back to the foreground before the alarm fires.
        game.start().resume();
        UnityBridge.setLocalNotification(5, "Now", "Playing", 5, null, null, KEYS, VALUES, -1);
        advance(6, TimeUnit.SECONDS);

        // Nothing is posted; the game gets an OnReceiveNotification message instead.
        assertNull(shadowOf(manager).getNotification(5));
        assertEquals("OnReceiveNotification", UnityPlayer.getMessages().get(0)[1]);
    }

    @Test
    public void pushOnTheRunningLauncherReachesGame() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The app's launcher intent resolves to FirebaseMessagingActivity.
        assertEquals(FirebaseMessagingActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<FirebaseMessagingActivity> activity =
                Robolectric.buildActivity(FirebaseMessagingActivity.class, launch).create().start().resume();
        // A copy of the launch intent with a google.message_id extra, delivered through newIntent
        // to the running activity.
        Intent push = new Intent(launch).putExtra("google.message_id", "m-4").putExtra("reward", "gem");
        activity.newIntent(push);

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // getPendingJob returns null for an id that was never scheduled, and the next line would
        // then throw, so this proves the push was queued as a job.
        JobInfo job = scheduler.getPendingJob(-1233388384);
        assertEquals(MessageForwardingJobIntentService.class.getName(), job.getService().getClassName());
        // The job scheduler hands the work to the service.
        Robolectric.buildService(MessageForwardingJobIntentService.class).create().get()
                .onHandleWork(new Intent().putExtras(push));

        String[] message = UnityPlayer.getMessages().get(0);
        assertEquals("OnReceiveNotification", message[1]);
        // The push extras reach the game as JSON keys.
        assertEquals("gem", new JSONObject(message[2]).getString("reward"));
        assertEquals("m-4", new JSONObject(message[2]).getString("google.message_id"));
    }

    @Test
    public void launcherKeepsItsUnityPlayerAcrossRotation() {
        ActivityController<FirebaseMessagingActivity> launcher = Robolectric.buildActivity(FirebaseMessagingActivity.class).setup();
        FirebaseMessagingActivity before = launcher.get();
        Configuration rotated = new Configuration(before.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A width one dp more than the height makes the screen landscape-shaped, to match the
        // orientation.
        rotated.screenWidthDp = rotated.screenHeightDp + 1;
        launcher.configurationChange(rotated);
        // ActivityController.configurationChange recreates the activity unless its manifest entry
        // handles these changes, so the same instance shows that it does.
        assertSame(before, launcher.get());
    }

    @Test
    public void enabledByUserFollowsSettingAndChannel() {
        // Enabled by default, with notifications on and the default channel present.
        assertTrue(UnityBridge.isEnabledNotificationByUser());

        shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(UnityBridge.isEnabledNotificationByUser());
        shadowOf(manager).setNotificationsEnabled(true);

        String channelId = app.getString(R.string.jackpot_default_notification_channel_id);
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        // A channel with importance NONE counts as disabled even when app notifications are on.
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        manager.createNotificationChannel(channel);
        assertFalse(UnityBridge.isEnabledNotificationByUser());

        // A missing channel also counts as disabled.
        manager.deleteNotificationChannel(channelId);
        assertFalse(UnityBridge.isEnabledNotificationByUser());
    }
}
