package com.mellelia.jackpot.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper that moves the wall clock on for the alarms the code sets: the sandbox's alarm
 * manager keeps their RTC times but does not follow the wall clock, and it only records the
 * broadcasts, which Android hands to the receiver that the manifest names.
 */
public final class AlarmClock {
    private final Application app;
    private final ShadowAlarmManager alarms;
    /** How far the clock has been moved on beyond the real time. */
    private long ahead;

    public AlarmClock(Application app) {
        this.app = app;
        this.alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires, in time order, each alarm that falls due within the next millis. */
    public void advance(long millis) throws Exception {
        ahead += millis;
        ShadowAlarmManager.ScheduledAlarm next;
        while ((next = alarms.peekNextScheduledAlarm()) != null
                && next.getTriggerAtMs() <= System.currentTimeMillis() + ahead) {
            alarms.fireAlarm(next);
            ShadowLooper.idleMainLooper();
            ShadowApplication shadow = shadowOf(app);
            List<Intent> sent = new ArrayList<>(shadow.getBroadcastIntents());
            shadow.clearBroadcastIntents();
            for (Intent intent : sent) {
                for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                    ((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance())
                            .onReceive(app, intent);
                }
            }
        }
    }
}
