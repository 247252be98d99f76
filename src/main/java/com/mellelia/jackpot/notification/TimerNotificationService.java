/*
 * Schedules stored local notifications with AlarmManager and handles the intent each alarm
 * delivers. startAlarm loads a NotificationData record by id, packs its fields into the extras of
 * a notification intent, works out the trigger time and sets a one-shot or weekly alarm. It also
 * takes the action of the broadcast that called it, so clock changes and reboots can cancel, fire
 * or reschedule an alarm. When an alarm fires, onHandleIntent reads the same extras back and drops
 * the stored record of a one-shot alarm. It then either posts a system notification or passes the
 * extras to Unity, depending on whether the app is in the background.
 */
package com.mellelia.jackpot.notification;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mellelia.jackpot.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class TimerNotificationService extends IntentService {
	private static final String TAG = TimerNotificationService.class.getSimpleName();

	/**
	 * IntentService needs a no-argument constructor; the name passed to super names its worker
	 * thread.
	 */
	public TimerNotificationService() {
		super(TAG);
	}

	/**
	 * Runs on the IntentService worker thread, one intent at a time. The keys match those written
	 * in startAlarm; a missing notification id reads as 0 and a missing summary id as -1.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		final int notificationId = intent.getIntExtra(NotificationUtil.INTENT_KEY_NOTIFICATION_ID, 0);
		final String title = intent.getStringExtra(NotificationUtil.INTENT_KEY_TITLE);
		final String message = intent.getStringExtra(NotificationUtil.INTENT_KEY_MESSAGE);
		final String soundName = intent.getStringExtra(NotificationUtil.INTENT_KEY_SOUND_NAME);
		final String attachmentName = intent.getStringExtra(NotificationUtil.INTENT_KEY_ATTACHMENT_NAME);
		final String userInfo = intent.getStringExtra(NotificationUtil.INTENT_KEY_USER_INFO) ;
		final int summaryNotificationId = intent.getIntExtra(NotificationUtil.INTENT_KEY_SUMMARY_NOTIFICATION_ID, -1);

		final Context context = getApplicationContext();
		final NotificationData notificationData = NotificationUtil.getNotificationData(context, notificationId);

		// Only one-shot records are deleted once they fire; a repeating record has to stay stored
		// so its weekly alarm can be rebuilt later, e.g. after a reboot or a clock change.
		if (notificationData != null && notificationData.isRepeat() == false) {
			NotificationUtil.removeNotificationData(getApplicationContext(), notificationId);
		}

		// While the app is in the background the notification goes to the system tray. In the
		// foreground nothing is shown, and the whole extras bundle goes to Unity instead so the
		// game can react in-app.
		if (ActivityCallback.sInBackground) {
			NotificationUtil.notify(context, notificationId, title, message, soundName, attachmentName, userInfo, summaryNotificationId);
		} else {
			final Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			UnityBridge.onReceiveNotification(bundle);
		}
	}

	/**
	 * Uses an empty action, which matches none of the time-change or boot actions, so the alarm is
	 * simply set; a one-shot whose time has passed is skipped.
	 */
	public static synchronized void startAlarm(Context context, int notificationId) {
		startAlarm(context, notificationId, "");
	}

	/**
	 * Both overloads are synchronized on the class, so calls that schedule different ids never
	 * interleave. Returns without scheduling anything when no record is stored for the id.
	 */
	public static synchronized void startAlarm(Context context, int notificationId, String intentAction) {
		final NotificationData notificationData = NotificationUtil.getNotificationData(context, notificationId);

		if (notificationData == null) {
			return;
		}

		final boolean isRepeat = notificationData.isRepeat();

        // The extras written here are exactly the ones onHandleIntent reads back when the alarm
        // fires.
        Intent intent = NotificationUtil.getNotificationIntent(context, isRepeat);
        intent.putExtra(NotificationUtil.INTENT_KEY, true);
        intent.putExtra(NotificationUtil.INTENT_KEY_NOTIFICATION_ID, notificationId);
        intent.putExtra(NotificationUtil.INTENT_KEY_TITLE, notificationData.getTitle());
        intent.putExtra(NotificationUtil.INTENT_KEY_MESSAGE, notificationData.getMessage());
        intent.putExtra(NotificationUtil.INTENT_KEY_SOUND_NAME, notificationData.getSoundName());
        intent.putExtra(NotificationUtil.INTENT_KEY_ATTACHMENT_NAME, notificationData.getAttachmentName());
		intent.putExtra(NotificationUtil.INTENT_KEY_USER_INFO, notificationData.getUserInfo());
		intent.putExtra(NotificationUtil.INTENT_KEY_SUMMARY_NOTIFICATION_ID, notificationData.getSummaryNotificationId());

        // AlarmManager.cancel matches an equal PendingIntent, so this must be built the same way
        // as when the alarm was first set for this id.
        PendingIntent pendingIntent = NotificationUtil.getPendingIntent(context, intent, notificationId, isRepeat);

		final Calendar calendar = Calendar.getInstance();

		if (!isRepeat) { // A one-shot fires at the time it was set for.
			calendar.setTimeInMillis(notificationData.getTime());
		} else { // A repeating one's weekday and time are given in JST.
			calendar.setTimeZone(TimeZone.getTimeZone("JST"));
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Setting DAY_OF_WEEK moves within the current week, so the result can lie before now.
			// E.g. a Monday 09:00 alarm set on a Wednesday lands on this week's Monday and is
			// pushed seven days ahead further down.
			calendar.set(Calendar.DAY_OF_WEEK, notificationData.getDayOfWeek());
			calendar.set(Calendar.HOUR_OF_DAY, notificationData.getHour());
			calendar.set(Calendar.MINUTE, notificationData.getMinutes());
			calendar.set(Calendar.SECOND, notificationData.getSecond());
			calendar.getTimeInMillis(); // fixes that instant before the zone changes

			calendar.setTimeZone(TimeZone.getDefault());
		}

		// After a clock or time zone change the old alarm is cancelled; one-shot alarms end here
		// and their stored data is removed, repeating ones stay stored and fall through to be set
		// again.
		boolean isNeedUpdate = Intent.ACTION_TIME_CHANGED.equals(intentAction) || Intent.ACTION_TIMEZONE_CHANGED.equals(intentAction);

		if (isNeedUpdate) {
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
			if (!isRepeat) {
				if (!NotificationUtil.removeNotificationData(context, notificationId)) {
					Log.e("remove notification data fail.");
				}
				return;
			}
		}

		// A time already past is fired at once only after a reboot, then a repeating
		// alarm moves on seven days and a one-shot one is dropped.
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			if (Intent.ACTION_BOOT_COMPLETED.equals(intentAction)) {
				NotificationUtil.notify(context, notificationId, notificationData.getTitle(),
						notificationData.getMessage(), notificationData.getSoundName(),
						notificationData.getAttachmentName(), notificationData.getUserInfo(),
						notificationData.getSummaryNotificationId()
				);
			}
			if (!isRepeat) {
				return;
			}
			calendar.setTimeInMillis(calendar.getTimeInMillis() + 604800000L); // seven days, as setRepeating counts them
		}

		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP counts in wall-clock time and wakes the device. Repeating alarms recur every
        // seven days from the computed time; one-shot alarms fire once.
        if (isRepeat) {
            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 604800000L, pendingIntent);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
	}
}
