package com.mellelia.jackpot.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mellelia.jackpot.Log;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotification {

	/**
	 * ローカルプッシュ通知を設定する。
	 * @param notificationId 通知ID
	 * @param title 通知のタイトル
	 * @param message 通知のメッセージ
	 * @param timerTime 通知するまでの時間(sec)
	 * @param fileName 通知の効果音ファイル名
	 * @param attachmentFileName 通知に対して表示する添付ファイルのパス
	 * @param keys Userinfoのキー
	 * @param values Userinfoの各キーに対応する値
	 * @return true:設定完了 false:設定不備
	 */
	public static boolean setNotification(int notificationId, String title, String message, int timerTime, String fileName, String attachmentFileName,
			String[] keys, String[] values, int groupingId){

		// 予約ローカルプッシュの削除
		cancel(notificationId);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, timerTime);

		Context context = UnityPlayer.currentActivity.getApplicationContext();
		boolean result = NotificationUtil.saveNotificationData(context, notificationId, title, message,
			calendar.get(Calendar.DAY_OF_WEEK),
			calendar.get(Calendar.HOUR_OF_DAY),
			calendar.get(Calendar.MINUTE),
			calendar.get(Calendar.SECOND),
			fileName, attachmentFileName,
			false, keys, values, groupingId, calendar.getTimeInMillis());
		if (result == false) {
			return false;
		}
		
		TimerNotificationService.startAlarm(context, notificationId);

        return true;
	}


	/**
	 * ローカルプッシュ通知を設定する。
	 * @param notificationId 通知ID
	 * @param title 通知のタイトル
	 * @param message 通知のメッセージ
	 * @param timerDay 通知する日を指定する（1～7）
	 * @param timerHour 通知する時間を指定する（0～23）
	 * @param timerMinute 通知する分を指定する（0～59）
	 * @param fileName 通知の効果音ファイル名
	 * @param attachmentFileName 通知に対して表示する添付ファイルのパス
	 * @param keys Userinfoのキー
	 * @param values Userinfoの各キーに対応する値
	 * @return true:設定完了 false:設定不備
	 */
	public static boolean setLocalNotificationRepeatable(int notificationId, String title, String message, int timerDay, int timerHour, int timerMinute, String fileName, String attachmentFileName,
			String[] keys, String[] values, int groupingId) {

		// 予約ローカルプッシュの削除
		cancel(notificationId);
		
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		boolean result = NotificationUtil.saveNotificationData(context, notificationId, title, message,
				timerDay,
				timerHour,
				timerMinute,
				0,
				fileName, attachmentFileName, true, keys, values, groupingId, 0);
		if (result == false) {
			return false;
		}
		
		TimerNotificationService.startAlarm(context, notificationId);
        return true;
	}

	/**
	 * このアプリが設定したローカルプッシュ通知をキャンセルする。
	 * @param notificationId 通知ID
	 */
	public static void cancel(int notificationId) {
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		NotificationData data = NotificationUtil.getNotificationData(context, notificationId);
		if (data == null) {
			return;
		}
		Intent intent = NotificationUtil.getNotificationIntent(context, data.isRepeat());
		PendingIntent sender = NotificationUtil.getPendingIntent(context, intent, notificationId, data.isRepeat());

		// アラームを解除する
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);

		if (NotificationUtil.removeNotificationData(context, notificationId) == false) {
			Log.e("remove notification data fail.");
		}
	}

	/**
	 * 設定しているローカルプッシュ通知を全てキャンセルする。
	 */
	public static void cancelAll() {
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		String[] ids = NotificationUtil.getNotificationIds(context);
		if (ids == null) {
			return;
		}
		for (String id : ids) {
			cancel(Integer.valueOf(id));
		}

		NotificationUtil.removeAllNotificationIds(context);
	}
}
