/*
 * Turns an alarm broadcast into a posted notification. The id extra, which defaults to 0, selects
 * the "message_" + id entry in the "LocalNotification" preferences. Without that entry nothing is
 * posted. The same id is also used as the notification id and as the PendingIntent request code.
 */
package com.cyvodex.cn.dzxy;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Receives the alarms LocalNotificationManager sets (action com.e_eduspace.TIMER_ACTION, extra
 * id) and posts the title and message stored for that id, on the app's default channel.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the extra reads the entry for id 0.
		int id = intent.getIntExtra("id", 0);
		String stored = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE)
				.getString("message_" + id, null);
		if (stored == null) {
			return;
		}
		// Stored as "title,message"; the first comma separates them.
		int comma = stored.indexOf(',');

		String channelId = context.getString(com.mellelia.jackpot.notification.R.string.jackpot_default_notification_channel_id);
		NotificationManagerCompat manager = NotificationManagerCompat.from(context);
		// This runs on every alarm; creating a channel whose id already exists does not add a
		// second channel.
		manager.createNotificationChannel(new NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
				.setName(context.getString(com.mellelia.jackpot.notification.R.string.fcm_fallback_notification_channel_label))
				.build());

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(stored.substring(0, comma))
				.setContentText(stored.substring(comma + 1))
				.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true);
		// Posting again with the same id replaces the earlier notification of that id.
		manager.notify(id, builder.build());
	}
}
