/*
 * Schedules one-shot local notification alarms through AlarmManager and keeps their fire times in
 * the "LocalNotification" SharedPreferences so they can be rebuilt later. Scheduling stores the
 * title and message under message_<id>, sets a broadcast PendingIntent to
 * AlarmNotificationReceiver that uses the id as its request code, and records the id and trigger
 * time in a comma-joined string under timeList. Cancelling builds the same intent again so it
 * matches and cancels the alarm, then drops the record. updateNotifiDate walks the stored records,
 * re-arming future ones and purging past ones; each path reads and rewrites the whole time list
 * through getLocalNofyTimeData and resaveLocalNofyTimeData.
 */
package com.cyvodex.cn.dzxy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Android本地通知功能
 * 
 * 方法说明： // 设置定时通知,id,通知ID;timeSec,多少秒后执行;Title标题;TipText,提示字符串; void
 * SetAlarmNotification(int id, int timeSec, String Title, String TipText, Context
 * act); // 更新定时通知 id,通知id; time, 时间戳 void UpdateAlarmNotification(int id, long
 * time, Context act); // 取消定时通知 id,通知id; isDel，是否从缓存里删除该通知void
 * CancelLocalNotification(int arg1, Context act); void
 * CancelLocalNotification(int arg1, Context act, boolean isDel); // 通知过期时间更新
 * 建议以Activity onResume 时Update void updateNotifiDate(Context act);
 */
public class LocalNotificationManager {
	private static LocalNotificationManager instance;
	/**
	 * Preference key that holds the serialized id_time list, for example "3_5000,7_9000".
	 */
	String NotifyKey = "timeList";
	String TAG = "LocalNotificationManager";

	/**
	 * Creates one shared instance the first time it is called and returns that same instance
	 * afterwards.
	 */
	public static LocalNotificationManager getInstance() {
		if (instance == null) {
			instance = new LocalNotificationManager();
		}

		return instance;
	}

	/**
	 * @param id 通知id
	 * @param timeSec 单位s
	 * @param title
	 * @param message
	 */
	public void SetAlarmNotification(int id, int timeSec, String title,
			String message, Context act) {
		AlarmManager am = (AlarmManager) act
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(act, AlarmNotificationReceiver.class);
		// The action, the component and the request code id passed below must match those in
		// UpdateAlarmNotification and CancelLocalNotification, so the system treats all three as
		// the same PendingIntent. The id extra plays no part in that match.
		intent.setAction("com.e_eduspace.TIMER_ACTION");
		intent.putExtra("id", id);

		SharedPreferences prefs = act.getSharedPreferences("LocalNotification",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Title and message are joined with a single comma into one stored string.
		String remind_message = String.format("%s,%s", title, message);
		editor.putString("message_" + id, remind_message);
		editor.commit();

		PendingIntent pi = PendingIntent.getBroadcast(act, id, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		Random rand = new Random();
		int rand_num = rand.nextInt(300);
		// 1000L makes the multiplication long, so a large timeSec does not overflow int. For
		// example, timeSec 60 gives now + 60000 ms + 0 to 299 ms.
		long time = System.currentTimeMillis() + timeSec * 1000L + rand_num;
		// 一次性闹钟，触发时间加上少量随机毫秒偏移
		am.set(AlarmManager.RTC_WAKEUP, time, pi);

		// The recorded time includes the random offset, so updateNotifiDate later re-arms the
		// alarm at exactly this moment.
		addNotifiDate(id, time, act);
	}

	public void UpdateAlarmNotification(int id, long timeMiliSeconds,
			Context act) {
		AlarmManager am = (AlarmManager) act
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(act, AlarmNotificationReceiver.class);
		intent.setAction("com.e_eduspace.TIMER_ACTION");
		intent.putExtra("id", id);

		PendingIntent pi = PendingIntent.getBroadcast(act, id, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		// timeMiliSeconds is an absolute wall-clock time in ms, not a delay. The message_<id>
		// entry is left as it is.
		am.set(AlarmManager.RTC_WAKEUP, timeMiliSeconds, pi);
		addNotifiDate(id, timeMiliSeconds, act);

	}

	public void CancelLocalNotification(int id, Context act) {
		CancelLocalNotification(id, act, true);
	}

	public void CancelLocalNotification(int id, Context act, boolean isDel) {
		AlarmManager am = (AlarmManager) act
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(act, AlarmNotificationReceiver.class);
		intent.setAction("com.e_eduspace.TIMER_ACTION");
		intent.putExtra("id", id);

		// When isDel is false, the stored title and message are kept so the alarm can be re-armed
		// later, as updateNotifiDate does.
		if (isDel) {
			SharedPreferences prefs = act.getSharedPreferences(
					"LocalNotification", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("message_" + id);
			editor.commit();
		}
		am.cancel(PendingIntent.getBroadcast(act, id, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
		// Runs whether or not isDel is set, so the time record is removed in every case.
		removeNotifiDate(id, act);
	}

	/**
	 * 通知列表更新：重新设置未过期的通知，清除已过期的记录
	 */
	public void updateNotifiDate(Context act) {
		Map<Integer, String> localData = getLocalNofyTimeData(act);
		Set<Map.Entry<Integer, String>> set = localData.entrySet();
		Iterator<Map.Entry<Integer, String>> it = set.iterator();
		long curTime = System.currentTimeMillis();// 获取当前系统时间
		List overTimeList = new ArrayList();
		while (it.hasNext()) {
			Map.Entry<Integer, String> me = it
					.next();
			Integer key = me.getKey();
			String keyTime = me.getValue();
			// Throws NumberFormatException if a stored time is not a number.
			long time = Long.parseLong(keyTime);
			// Cancelling first also removes this id from the stored list. The future branch adds
			// it back through UpdateAlarmNotification.
			CancelLocalNotification(key, act, false);
			// Example: with curTime 9000, the record 3_5000 is purged and 7_12000 is re-armed.
			if (time < curTime) {
				overTimeList.add(key);
				Log.i(TAG, "过期key is " + key + ",value is" + time);
			} else {
				UpdateAlarmNotification(key, time, act);
			}
		}
		Log.i(TAG, "curTime is " + curTime);

		if (overTimeList.size() > 0) {
			for (int i = 0; i < overTimeList.size(); i++) {
				localData.remove(overTimeList.get(i));
				Log.i(TAG, "过期key is " + overTimeList.get(i));
			}
			// localData is the snapshot read before the loop. Writing it back without the expired
			// ids matches what the per-entry cancel and re-add left stored.
			resaveLocalNofyTimeData(localData, act);
		}
	}

	public void addNotifiDate(int id, long time, Context act) {
		Map<Integer, String> localData = getLocalNofyTimeData(act);
		// Overwrites any earlier time for the same id, so each id keeps a single record.
		localData.put(id, time + "");
		resaveLocalNofyTimeData(localData, act);
	}

	public void removeNotifiDate(int id, Context act) {
		Map<Integer, String> localData = getLocalNofyTimeData(act);
		if (localData.containsKey(id)) {
			localData.remove(id);
		}
		// Rewrites the list even when the id was absent.
		resaveLocalNofyTimeData(localData, act);
	}

	public Map<Integer, String> getLocalNofyTimeData(Context act) {
		Map<Integer, String> data = new HashMap();
		SharedPreferences prefs = act.getSharedPreferences(
				"LocalNotification", Context.MODE_PRIVATE);
		String value = "";
		if (prefs.contains(NotifyKey)) {
			value = prefs.getString(NotifyKey, "");
		}
		// A missing or empty key gives an empty map.
		if (value.length() > 0) {
			String[] values = value.split(",");
			for (int i = 0; i < values.length; i++) {
				String[] keyArr = values[i].split("_");
				// Pieces that do not split into exactly two parts are skipped. A non-numeric id
				// throws NumberFormatException.
				if (keyArr.length == 2) {
					int key = Integer.parseInt(keyArr[0]);
					String timeValue = keyArr[1];
					data.put(key, timeValue);
				}
			}
		}
		return data;
	}

	public void resaveLocalNofyTimeData(Map<Integer, String> localData,
			Context act) {
		SharedPreferences preference = act.getSharedPreferences(
				"LocalNotification", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		Set<Map.Entry<Integer, String>> set = localData.entrySet();
		Iterator<Map.Entry<Integer, String>> iter = set.iterator();

		StringBuilder builder = new StringBuilder();// 拼接字符串
		int i = 0;
		while (iter.hasNext()) {
			Map.Entry<Integer, String> entry = iter.next();
			Integer key = entry.getKey();
			String val = entry.getValue();
			// A comma goes before every entry except the first. An empty map stores an empty
			// string, which reads back as an empty map.
			if (i > 0) {
				builder.append(String.format(",%d_%s", key, val));
			} else {
				builder.append(String.format("%d_%s", key, val));
			}
			i++;
		}
		editor.putString(NotifyKey, builder.toString());
		Log.i(TAG, "notifyData is " + builder.toString());
		editor.commit();
	}

	private static Uri getSoundUri(String soundName, Context act) {
		Uri uri;
		// Returns Uri.EMPTY for a null or empty name or for a path with no existing file;
		// otherwise returns a file Uri for that path.
		if (soundName == null || soundName.equals(""))
			uri = Uri.EMPTY;
		else {
			File soundFile = new File(soundName);
			if (!soundFile.exists()) {
				uri = Uri.EMPTY;
			} else {
				uri = Uri.fromFile(soundFile);
			}
		}
		return uri;
	}

}
