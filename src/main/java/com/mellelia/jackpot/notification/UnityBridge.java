/*
 * Static entry points between the Unity player and the notification code. Two methods turn a
 * notification's extras bundle into JSON and send it to the NotificationReceiver game object: one
 * for a launch and one for an arrival while the app runs. initialize and
 * isEnabledNotificationByUser create and inspect the default channel on Android O and later. The
 * set and cancel methods hand their arguments straight to LocalNotification. The channel methods
 * use UnityPlayer.currentActivity as their context, so they need a live Unity activity.
 */
package com.mellelia.jackpot.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.mellelia.jackpot.Log;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridge {
	public static void onLaunchedWithNotification(Bundle bundle) {
		UnityPlayer.UnitySendMessage(
				"NotificationReceiver",
				"OnLaunchedWithNotification",
				getJsonString(bundle)
		);
	}

	public static void onReceiveNotification(Bundle bundle) {
		UnityPlayer.UnitySendMessage(
				"NotificationReceiver",
				"OnReceiveNotification",
				getJsonString(bundle)
		);
	}

	/**
	 * Channels exist only from Android O on. Creating the channel here is what later lets
	 * isEnabledNotificationByUser find it. An existing channel is left as it is, so a changed
	 * label does not reach devices that already have it.
	 */
	public static void initialize() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}

		Context context = UnityPlayer.currentActivity;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		String channelId = context.getString(R.string.jackpot_default_notification_channel_id);

		if (manager.getNotificationChannel(channelId) == null) {
			NotificationUtil.createNotificationChannel(
					context,
					channelId,
					context.getString(R.string.fcm_fallback_notification_channel_label)
			);
		}
	}

	/**
	 * Returns false below KitKat, when the user has turned the app's notifications off, when the
	 * default channel is missing or set to no importance, or when any exception is thrown;
	 * otherwise it returns true.
	 */
	public static boolean isEnabledNotificationByUser() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return false;
		}

		Context context = UnityPlayer.currentActivity;

		try {
			boolean enableNotificationByUser = NotificationManagerCompat.from(context).areNotificationsEnabled();

			if (!enableNotificationByUser) {
				return false;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				String channelId = context.getString(R.string.jackpot_default_notification_channel_id);

				NotificationChannel channel = manager.getNotificationChannel(channelId);

				if (channel == null) {
					Log.e("Initialization has not been performed.");
					return false;
				}

				return (enableNotificationByUser) && (channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
			} else {
				return enableNotificationByUser;
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
			return false;
		}
	}

	public static boolean setLocalNotification(int id, String title, String message, int seconds, String soundName, String attachmentName, String[] userInfoKeys, String[] userInfoValues, int summaryId) {
		return LocalNotification.setNotification(id, title, message, seconds, soundName, attachmentName, userInfoKeys, userInfoValues, summaryId);
	}

	public static boolean setLocalNotificationRepeatable(int id, String title, String message, int dayOfWeek, int hour, int minutes, String soundName, String attachmentName, String[] userInfoKeys, String[] userInfoValues, int summaryId) {
		return LocalNotification.setLocalNotificationRepeatable(id, title, message, dayOfWeek, hour, minutes, soundName, attachmentName, userInfoKeys, userInfoValues, summaryId);
	}

	public static void cancelLocalNotification(int id) {
		LocalNotification.cancel(id);
	}

	public static void cancelAllLocalNotifications() {
		LocalNotification.cancelAll();
	}

	/**
	 * Copies every bundle entry into a JSON object under its key. The user_info value is a
	 * comma-separated list of key:value pairs: "a:1,b:2" becomes {"a":"1","b":"2"}, pairs without
	 * a colon are dropped, and "a:1:2" keeps only a→1. A key whose put throws JSONException is
	 * left out.
	 */
	private static String getJsonString(Bundle bundle) {
		JSONObject jsonObject = new JSONObject();
		JSONObject userInfoJsonObject = new JSONObject();
		for (String key : bundle.keySet()) {
			try {
				if ("user_info".equals(key)) {
					String[] userInfoKeyValues = bundle.get(key).toString().split(",");
					if (userInfoKeyValues.length == 0) {
						jsonObject.put(key, "");
					} else {
						for (String userInfoKeyValue : userInfoKeyValues) {
							String[] userInfoKeyValueArray = userInfoKeyValue.split(":");
							if (userInfoKeyValueArray.length >= 2) {
								userInfoJsonObject.put(userInfoKeyValueArray[0], userInfoKeyValueArray[1]);
							}
						}
						jsonObject.put(key, userInfoJsonObject);
					}
				} else {
					jsonObject.put(key, bundle.get(key));
				}
			} catch (JSONException e) {
			}
		}
		return jsonObject.toString();
	}
}
