package com.mellelia.jackpot.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms of one-shot notifications, and from Android 8.0 on also of repeating ones,
 * and does what TimerNotificationService does with them before 8.0: in the background it posts the
 * notification, otherwise it hands the extras to the game.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final int notificationId = intent.getIntExtra(NotificationUtil.INTENT_KEY_NOTIFICATION_ID, 0);
		final NotificationData notificationData = NotificationUtil.getNotificationData(context, notificationId);

		// A one-shot entry is dropped once fired; a repeating one stays for re-arming.
		if (notificationData != null && notificationData.isRepeat() == false) {
			NotificationUtil.removeNotificationData(context, notificationId);
		}

		if (ActivityCallback.sInBackground) {
			NotificationUtil.notify(context, notificationId,
					intent.getStringExtra(NotificationUtil.INTENT_KEY_TITLE),
					intent.getStringExtra(NotificationUtil.INTENT_KEY_MESSAGE),
					intent.getStringExtra(NotificationUtil.INTENT_KEY_SOUND_NAME),
					intent.getStringExtra(NotificationUtil.INTENT_KEY_ATTACHMENT_NAME),
					intent.getStringExtra(NotificationUtil.INTENT_KEY_USER_INFO),
					intent.getIntExtra(NotificationUtil.INTENT_KEY_SUMMARY_NOTIFICATION_ID, -1));
		} else if (intent.getExtras() != null) {
			UnityBridge.onReceiveNotification(intent.getExtras());
		}
	}
}
