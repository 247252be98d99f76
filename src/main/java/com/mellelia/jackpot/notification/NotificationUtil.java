/*
 * Stores local notification settings in the default SharedPreferences, builds the Intents and
 * PendingIntents that alarms fire, and posts notifications. Each notification's settings are a
 * JSON string under a per-ID key, and a separate comma-separated list records which IDs exist;
 * saveNotificationData and removeNotificationData update both, and getNotificationIds is how
 * callers enumerate them. getNotificationIntent and getPendingIntent must get the same repeat flag
 * so the intent's target and the PendingIntent type agree. notify resolves icon, color and sound
 * from manifest meta-data and files, posts the notification and, on Android 7.0+ with a group ID,
 * a summary for the group.
 */
package com.mellelia.jackpot.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.mellelia.jackpot.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static; the synchronized ones lock on this class, so they don't interleave with
 * each other.
 */
public final class NotificationUtil {

	// UserInfo
	public static final String INTENT_KEY = "jackpot_notification";
	/**
	 * Extra keys that notify puts on the app's launch intent; INTENT_KEY is set to true to mark
	 * the launch as coming from a local notification.
	 */
	public static final String INTENT_KEY_NOTIFICATION_ID = "jackpot_notification_id";
	public static final String INTENT_KEY_TITLE = "title";
	public static final String INTENT_KEY_MESSAGE = "message";
	public static final String INTENT_KEY_SOUND_NAME = "sound_name";
	public static final String INTENT_KEY_ATTACHMENT_NAME = "attachment_name";
	public static final String INTENT_KEY_USER_INFO = "user_info";
	public static final String INTENT_KEY_SUMMARY_NOTIFICATION_ID = "summary_notification_id";

	// JSON KEY
	private static final String JSON_KEY_TITLE = "title";
	/**
	 * Field names inside each stored JSON string; renaming a required one makes entries saved
	 * earlier unreadable, because getNotificationData then hits a JSONException and returns null.
	 */
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_IS_REPEAT = "is_repeat";
	private static final String JSON_KEY_DAYOFWEEK = "day_of_week";
	private static final String JSON_KEY_HOUR = "hour";
	private static final String JSON_KEY_MINUTES = "minutes";
	private static final String JSON_KEY_SECOND = "second";
	private static final String JSON_KEY_TIME = "time";
	private static final String JSON_KEY_SOUND_NAME = "sound_name";
	private static final String JSON_KEY_ATTACHMENT_NAME = "attachment_name";
	private static final String JSON_KEY_USER_INFO = "user_info";
	private static final String JSON_KEY_SUMMARY_NOTIFICATION_ID = "summary_notification_id";

	/**
	 * Notification 5 is stored under "JACKPOT_LOCAL_NOTIFICATION_5"; the ID list key shares the
	 * prefix but ends in IDS, which String.valueOf of an int never produces, so the two can't
	 * collide.
	 */
	private static final String PREF_KEY_NOTIFICATION_PREFIX = "JACKPOT_LOCAL_NOTIFICATION_";
	private static final String PREF_KEY_NOTIFICATION_IDS = "JACKPOT_LOCAL_NOTIFICATION_IDS";

	/**
	 * Timer通知用インテントを取得
	 * @param repeat True:リピート Fale:ワンショット
	 * @return Timer通知用インテント
	 */
	public static synchronized Intent getNotificationIntent(Context context, boolean repeat) {
		Class<?> clazz;
		// Only repeating notifications below Android 8.0 go to the service; one-shot ones, and
		// every notification from 8.0 on, go to the broadcast receiver.
		if (repeat && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// リピートの場合はサービスを受け取る。
			// Android8.0以降の場合 => LocalNotificationReceiverで処理
			clazz = TimerNotificationService.class;
		} else {
			// ワンショットの場合はブロードキャストを受け取る。
			clazz = com.mellelia.jackpot.notification.LocalNotificationReceiver.class;
		}
		Intent intent = new Intent(context, clazz);
		// AlarmManager matches PendingIntents by intent equality (action, component, data), so
		// cancelling needs an intent rebuilt here with the same repeat flag.
		intent.setAction("com.mellelia.jackpot.intent.action.LOCALPUSH");
		return intent;
	}

	/**
	 * Timer通知用のPedingIntentを取得
	 * @param intent Timer通知用インテント
	 * @param requestCode リクエストコード
	 * @param repeat True:リピート Fale:ワンショット
	 * @return Timer通知用のPedingIntent
	 */
	public static synchronized PendingIntent getPendingIntent(Context context, Intent intent, int requestCode, boolean repeat) {
		// FLAG_CANCEL_CURRENTで既存のPendingIntentを破棄し、新しいインテントの内容で作り直す。
		int flags;

		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code;
		// FLAG_IMMUTABLE is added only from API 23, where the constant exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Android M 以降の場合
			// FLAG_IMMUTABLE フラグを追加
			flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		} else {
			// Android M 未満の場合
			flags = PendingIntent.FLAG_CANCEL_CURRENT;
		}

		// This branch mirrors getNotificationIntent, so a service-targeted intent gets a service
		// PendingIntent and a receiver-targeted one gets a broadcast.
		if (repeat && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// リピートの場合はサービスを受け取る。
			// Android8.0以降の場合 => LocalNotificationReceiverで処理
			return PendingIntent.getService(context, requestCode, intent, flags);
		} else {
			// ワンショットの場合はブロードキャストを受け取る。
			return PendingIntent.getBroadcast(context, requestCode, intent, flags);
		}
	}

	/**
	 * Local Push の 通知設定データを保存する。
	 * @param context JackpotActivity など
	 * @param notificationId 通知ID
	 * @param title 通知タイトル
	 * @param message 通知メッセージ
	 * @param day_of_week リピート時の”曜日”
	 * @param hour リピート時の”時”
	 * @param minutes リピート時の”分”
	 * @param second ワンショット時の”秒”
	 * @param soundName 通知時に鳴らす音
	 * @param isRepeat リピートするか
	 * @param keys ユーザー情報のキー
	 * @param values ユーザー情報の値
	 * @param groupingId グループ通知ID
	 * @param time ワンショット時の通知時刻(ms)
	 * @return true:保存できた false:保存できなかった
	 */
	public static synchronized boolean saveNotificationData(Context context, int notificationId, String title, String message,
			int day_of_week, int hour, int minutes, int second, String soundName, String attachmentName, boolean isRepeat,
			String[] keys, String[] values, int groupingId, long time) {

		// Repeating entries use day_of_week/hour/minutes with time 0, while one-shot entries also
		// carry second and the absolute fire time in milliseconds.
		JSONObject json = new JSONObject();
		try {
			json.put(JSON_KEY_TITLE, title);
			json.put(JSON_KEY_MESSAGE, message);
			json.put(JSON_KEY_DAYOFWEEK, day_of_week);
			json.put(JSON_KEY_HOUR, hour);
			json.put(JSON_KEY_MINUTES, minutes);
			json.put(JSON_KEY_SECOND, second);
			json.put(JSON_KEY_TIME, time);
			// JSONObject.put with a null value removes the key, so a null sound or attachment name
			// is simply absent from the stored JSON.
			json.put(JSON_KEY_SOUND_NAME, soundName);
			json.put(JSON_KEY_ATTACHMENT_NAME, attachmentName);
			json.put(JSON_KEY_IS_REPEAT, isRepeat);
			// User info is flattened into one string by convertJsonString rather than stored as a
			// JSON object.
			json.put(JSON_KEY_USER_INFO, convertJsonString(keys, values));
			json.put(JSON_KEY_SUMMARY_NOTIFICATION_ID, groupingId);
		} catch (JSONException e) {
			Log.e(e.getMessage());
			return false;
		}

		// commit writes synchronously and reports failure, so a false result can be returned to
		// the caller.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(getNotificationDataKey(notificationId), json.toString());
		if (editor.commit() == false) {
			return false;
		}
		// The data and the ID list are committed separately; if this second write fails, the JSON
		// entry stays stored while false is returned.
		if (saveNotificationIds(context, notificationId) == false) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null when the key is absent, holds an empty string, or its JSON lacks a required
	 * field; callers treat null as no scheduled notification.
	 */
	public static synchronized NotificationData getNotificationData(Context context, int id) {
		String key = getNotificationDataKey(id);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		String jsonText = "";
		if (pref.contains(key) == false) {
			Log.e("shardPreferences is not contains:" + key);
			return null;
		}

		jsonText = pref.getString(key, "");
		if ("".equals(jsonText)) {
			Log.e("shardPreferences has not data:" + key);
			return null;
		}

		NotificationData data = new NotificationData();
		try {
			JSONObject json = new JSONObject(jsonText);
			data.setTitle(json.getString(JSON_KEY_TITLE));
			data.setMessage(json.getString(JSON_KEY_MESSAGE));
			data.setIsRepeat(json.getBoolean(JSON_KEY_IS_REPEAT));
			data.setDayOfWeek(json.getInt(JSON_KEY_DAYOFWEEK));
			data.setHour(json.getInt(JSON_KEY_HOUR));
			data.setMinutes(json.getInt(JSON_KEY_MINUTES));
			data.setSecond(json.getInt(JSON_KEY_SECOND));
			// optLong returns 0 when the key is missing, so entries without a stored time still
			// load.
			data.setTime(json.optLong(JSON_KEY_TIME));
			// isNull is true for a missing key too, which covers names that were null when saved;
			// the field is then left unset.
			if (json.isNull(JSON_KEY_SOUND_NAME) == false) {
				data.setSoundName(json.getString(JSON_KEY_SOUND_NAME));
			}
			if (json.isNull(JSON_KEY_ATTACHMENT_NAME) == false) {
				data.setAttachmentName(json.getString(JSON_KEY_ATTACHMENT_NAME));
			}
			data.setUserInfo(json.getString(JSON_KEY_USER_INFO));
			data.setSummaryNotificationId(json.getInt(JSON_KEY_SUMMARY_NOTIFICATION_ID));

		} catch (JSONException e) {
			Log.e(e.getMessage());
			return null;
		}

		return data;
	}

	/**
	 * Removes the JSON entry first and then the ID from the list, each with its own commit.
	 */
	public static synchronized boolean removeNotificationData(Context context, int id) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.remove(getNotificationDataKey(id));

		if (editor.commit() == false) {
			return false;
		}

		if (removeNotificationId(context, id) == false) {
			return false;
		}

		return true;
	}

	public static void notify(Context context, Integer notificationId, String title, String message, String soundName, String attachmentName, String userInfo,Integer summaryNotificationId) {
		// Manifest meta-data key whose integer value is the large icon's resource ID.
		final String DEFAULT_LARGE_ICON = "com.mellelia.jackpot.notification.large_icon";
		NotificationManager notificationManager;
		PackageManager packageManager;
		Notification.Builder notification;
		Intent targetIntent;
		PendingIntent contentIntent;
		ApplicationInfo applicationInfo;

		// アプリケーションの情報を取得
		packageManager = context.getPackageManager();

		// アプリケーション(Activity)を起動するインテントを生成する
		targetIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
		// アプリケーションがすでに起動している場合は、アプリケーションを終了しない
		targetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// アプリケーションに渡すデータをインテントに入れる
		targetIntent.putExtra(INTENT_KEY, true);
		// These extras let the launched activity read which notification was tapped and its
		// contents.
		targetIntent.putExtra(INTENT_KEY_NOTIFICATION_ID, notificationId);
		targetIntent.putExtra(INTENT_KEY_TITLE, title);
		targetIntent.putExtra(INTENT_KEY_MESSAGE, message);
		targetIntent.putExtra(INTENT_KEY_SOUND_NAME, soundName);
		targetIntent.putExtra(INTENT_KEY_ATTACHMENT_NAME, attachmentName);
		targetIntent.putExtra(INTENT_KEY_USER_INFO, userInfo);


		// 現在アクティブなアプリのActivityを起動する
		int flags;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Android M 以降の場合
			// FLAG_IMMUTABLE フラグを追加
			flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		} else {
			// Android M 未満の場合
			flags = PendingIntent.FLAG_UPDATE_CURRENT;
		}
		// Using notificationId as the request code gives each notification its own PendingIntent,
		// so FLAG_UPDATE_CURRENT doesn't overwrite another notification's extras.
		contentIntent = PendingIntent.getActivity(context, notificationId, targetIntent,
				flags);


		// アプリ情報を取得
		try {
			// Without the app info no icon can be resolved, so the notification is not posted.
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(e.getMessage());
			return;
		}

		// 通知アイコンを取得
		int iconSmallResId = getSmallIconResourceId(applicationInfo);
        android.util.Log.d("jackpot", "iconSmallResId:" + iconSmallResId);

		// カラーを取得
		int smallIconColor = getSmallIconColor(context, applicationInfo);
        android.util.Log.d("jackpot", "smallIconColor:" + smallIconColor);

		// ラージアイコンのリソースIDを取得
		int iconLargeResId = applicationInfo.metaData.getInt(DEFAULT_LARGE_ICON, 0);
        android.util.Log.d("jackpot", "iconLargeResId:" + iconLargeResId);

		// サウンド・バイブ・ライトの設定値
		int defaultSetting = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		Uri sound = getSoundUri(soundName);
		// getSoundUri returns the Uri.EMPTY constant itself, so identity comparison detects no
		// usable sound file; DEFAULT_ALL then adds the system default sound.
		if (sound == Uri.EMPTY) {  // サウンドファイルが無い場合はデフォルトサウンドも鳴らす
			defaultSetting = Notification.DEFAULT_ALL;
		}

        // 通知マネージャーを作成
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 通知を作成 API 26 以上 => Builder(Context, String channelId)
        // 通知作成(Android Oreo以降)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This ID must match the channel created through createNotificationChannel.
            String channelId = context.getString(R.string.jackpot_default_notification_channel_id);
            notification = new Notification.Builder(context, channelId);
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);

            // On Android 8.0+ nothing is posted until the channel exists.
            if(channel == null){
                Log.e("Initialization has not been performed.");
                return;
            }

            Uri soundFile = getSoundUri(soundName);
            if (soundFile != Uri.EMPTY) {
                channel.setSound(soundFile,getAudioAttributes());
            }
        } else {
            // 通知作成(API 10~)
            notification = new Notification.Builder(context);
        }

        // 通知バーに表示するアイコンを設定
        notification.setSmallIcon(iconSmallResId);

        // IntentのPendingIntentを設定
        notification.setContentIntent(contentIntent);

        // 通知バーをクリックした際に自動的にキャンセルを行うようにする
        notification.setAutoCancel(true);

        // 通知が来た時に画面上部のバーに表示されるテキストを設定
        notification.setTicker(title);

        // ラージアイコンを設定(Android 4.0以降)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            // A resource ID of 0 means the meta-data key is absent, so no large icon is set.
            if(iconLargeResId != 0) {
                Bitmap iconLargeBitmap = BitmapFactory.decodeResource(context.getResources(), iconLargeResId);
                notification.setLargeIcon(iconLargeBitmap);
            }
        }
        // 通知バーに表示されるテキスト
        notification.setContentTitle(title);    // title:1行目の表記
        notification.setContentText(message);   // message:2行目の表記

        // 通知時間を設定
		notification.setWhen(System.currentTimeMillis());

        // サウンド・バイブの設定(Android Oreo未満)
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            // Below Android 8.0 sound, vibration and lights are set per notification; from 8.0 the
            // channel governs them.
            notification.setDefaults(defaultSetting);

            // Android 5.0以降
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // アクセントカラーの設定
                notification.setColor(smallIconColor);
                // From API 21 the sound uses AudioAttributes; older versions take a stream type
                // instead.
                notification.setSound(sound, getAudioAttributes());
            } else {
                notification.setSound(sound, AudioManager.STREAM_NOTIFICATION);
            }

        } else {
            notification.setColor(smallIconColor);
        }

		// Android 5.0以降
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The attachment is a file path decoded into a big-picture style.
			if(attachmentName != null && ! attachmentName.isEmpty()) {
				File attachment = null;
				Notification.BigPictureStyle pictureStyle;
				try {
					attachment = new File(attachmentName);
					pictureStyle = new Notification.BigPictureStyle();
					// A missing or unreadable file raises an IOException, caught below, and the
					// notification is posted without the picture.
					InputStream inputStream = context.getContentResolver().openInputStream(Uri.fromFile(attachment));
					BufferedInputStream buff = new BufferedInputStream(inputStream);
					pictureStyle.bigPicture(BitmapFactory.decodeStream(buff));
					buff.close();
					pictureStyle.setBigContentTitle(title);
					notification.setStyle(pictureStyle);
				} catch (IOException e) {
					// 添付ファイルが無い場合は画像なしで通知する
				}
			}
		}
		// Group化
		if(summaryNotificationId != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// -1 means no group; otherwise the summary ID as a string is the group key, which
			// needs Android 7.0+.
			notification.setGroup(summaryNotificationId.toString());
		}

        // Android4.1未満
        // notification.getNotification();で通知作成
        // Android4.1以降
        // notification.build();で通知を作成
		Notification ntf;
		// Below API 16 the builder offers only getNotification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ntf = notification.build();
		} else {
			ntf = notification.getNotification();
		}

		// notificationIdで通知を出す
		notificationManager.notify(notificationId, ntf);


		// Group化
		if(summaryNotificationId != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通知の生成
            summaryNotify(context, notificationManager, summaryNotificationId, contentIntent, iconSmallResId, smallIconColor, defaultSetting, sound);
		}
	}

    /**
     * Posts a group summary with no text of its own, carrying the group key and tap intent of the
     * notification just posted; it is called only on Android 7.0+.
     */
    private static void summaryNotify(Context context,
                                  NotificationManager notificationManager,
                                  Integer summaryNotificationId,
                                  PendingIntent contentIntent,
                                  Integer iconSmallResId, Integer smallIconColor, Integer defaultSetting,
                                  Uri sound) {

        Notification.Builder summaryNotification;

        //通知の生成
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 以上 => Builder(Context, String channelId)
            String channelId = context.getString(R.string.jackpot_default_notification_channel_id);
            summaryNotification = new Notification.Builder(context, channelId);
        } else {
            // API 26 未満 => Builder(Context)
            summaryNotification = new Notification.Builder(context);
        }
        android.util.Log.d("jackpot summaryNotify", "builder create.");

        // IntentのPendingIntentを設定
        summaryNotification.setContentIntent(contentIntent);

        // 通知バーをクリックした際に自動的にキャンセルを行うようにする
        summaryNotification.setAutoCancel(true);

        // 通知バーに表示するアイコンを設定
        summaryNotification.setSmallIcon(iconSmallResId);

        android.util.Log.d("jackpot summaryNotify", "setSmallIcon:" + iconSmallResId);

        // サウンド・バイブの設定(Android Oreo未満)
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            summaryNotification.setDefaults(defaultSetting);
            android.util.Log.d("jackpot summaryNotify ", "setDefaults:" + defaultSetting);
            summaryNotification.setColor(smallIconColor);
            android.util.Log.d("jackpot summaryNotify ", "setColor:" + smallIconColor);
            summaryNotification.setSound(sound, getAudioAttributes());
            android.util.Log.d("jackpot summaryNotify ", "setSound:" + sound.toString());
        } else {
            summaryNotification.setColor(smallIconColor);
            android.util.Log.d("jackpot summaryNotify ", "setColor:" + smallIconColor);
        }

        //集約対象を設定する
        summaryNotification.setGroup(summaryNotificationId.toString());
        //サマリ設定
        summaryNotification.setGroupSummary(true);
        android.util.Log.d("jackpot summaryNotify ", "setGroup:" + summaryNotificationId);

        //生成通知を入れる
        Notification ntf = summaryNotification.build();
        //代表者のみ表示する
        notificationManager.notify(summaryNotificationId, ntf);
        // The summary is posted under summaryNotificationId, the same ID space as individual
        // notifications, so a matching ID replaces that notification.
        android.util.Log.d("jackpot summaryNotify ", "notificationId:" + summaryNotificationId);

    }

	/**
	 * 通知IDを保存する
	 * @param context JackpotActivityなど
	 * @param id 通知ID
	 * @return true:保存できた false:保存できなかった
	 */
	public static boolean saveNotificationIds(Context context, int id) {
		// With "3,7" stored, adding 9 gives "3,7,9", while adding 7 leaves the list unchanged.
		String[] ids = getNotificationIds(context);
		if (ids == null) {
			ids = new String[0];
		}
		ArrayList<String> idList = new ArrayList<>(
			Arrays.asList(ids)
		);
		if (idList.contains(String.valueOf(id)) == false) {
			idList.add(String.valueOf(id));
		}
		StringBuilder builder = new StringBuilder();
		for (String rid : idList) {
			builder.append(rid);
			builder.append(",");
		}

		// The list holds at least the given ID here, so the builder is never empty and this only
		// drops the trailing comma.
		String notificationDataIds = builder.substring(0, builder.length() - 1);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(PREF_KEY_NOTIFICATION_IDS, notificationDataIds);

		return editor.commit();
	}

	/**
	 * 通知IDを削除する
	 * @param context JackpotActivityなど
	 * @param id 通知ID
	 * @return true:削除できた false:削除できなかった
	 */
	public static boolean removeNotificationId(Context context, int id) {
		String[] ids = getNotificationIds(context);
		// With no stored list there is nothing to remove, so true is returned without writing.
		if (ids == null || ids.length == 0) { return true; }

		StringBuilder builder = new StringBuilder();
		for (String rid : ids) {
			if (String.valueOf(id).equals(rid) == false) {
				builder.append(rid);
				builder.append(",");
			}
		}

		String notificationDataIds;
		// Removing 7 from "3,7,9" gives "3,9"; removing the only ID leaves "", which
		// getNotificationIds reads as no IDs.
		if (builder.length() > 0) {
			notificationDataIds = builder.substring(0, builder.length() - 1);
		} else {
			notificationDataIds = "";
		}
		SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(context).edit();
		pref.putString(PREF_KEY_NOTIFICATION_IDS, notificationDataIds);

		return pref.commit();
	}

	/**
	 * 通知IDを全て削除する
	 * @param context JackpotActivityなど
	 */
	public static void removeAllNotificationIds(Context context) {
		// apply writes asynchronously; only the ID list is removed, not the per-ID JSON entries.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
			.remove(PREF_KEY_NOTIFICATION_IDS)
			.apply();
	}

	/**
	 * 通知IDを取得する
	 * @param context JackpotActivityなど
	 * @return 通知IDの配列
	 */
	public static String[] getNotificationIds(Context context) {
		String notificationDataIds = PreferenceManager.getDefaultSharedPreferences(context)
			.getString(PREF_KEY_NOTIFICATION_IDS, "");
		// An absent or empty list gives null rather than an empty array, so callers check for
		// null; "3,7" gives {"3","7"}.
		if (notificationDataIds.length() != 0) {
			return notificationDataIds.split(",");
		}
		return null;
	}

	/**
	 * Returns Uri.EMPTY for a null or empty path or a file that doesn't exist, otherwise a file
	 * Uri.
	 */
	private static Uri getSoundUri(String soundFilePath) {
		Uri sound = null;

		// サウンドファイルの設定
		if( soundFilePath == null || soundFilePath.equals("")){
			sound = Uri.EMPTY;
		} else {
			File f = new File(soundFilePath);
			if (f.exists() == false) {
				sound = Uri.EMPTY;
			} else {
				sound = Uri.fromFile(f);
			}
		}
		return sound;
	}

	private static String getNotificationDataKey(int id) {
		return PREF_KEY_NOTIFICATION_PREFIX + String.valueOf(id);
	}

	/**
	 * UserInfoを"key:value,key:value"形式の文字列にするメソッド
	 */
	private static String convertJsonString(String[] key, String[] value){
		StringBuilder builder = new StringBuilder();

		// Keys {"a","b"} with values {"1","2"} give "a:1,b:2"; empty arrays give "".
		for(int i=0; i<key.length; i++){
			builder.append(key[i]);
			builder.append(":");
			builder.append(value[i]);

			if(i < key.length-1){
				builder.append(",");
			}
		}

		return builder.toString();

	}

	/**
	 * Marks the sound as a notification sound on the notification stream, matching the stream used
	 * for API levels below 21.
	 */
	private static AudioAttributes getAudioAttributes() {
		return new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                .build();
    }

	/**
	 * 処理概要 : 通知チャンネルを作成する。
	 * @param context コンテキスト
	 * @param channelId 通知チャンネルID
	 * @param channelName 通知チャンネル名
	 * @return 作成した通知チャンネル
	 */
	protected static NotificationChannel createNotificationChannel(Context context, String channelId, String channelName){
		NotificationManager notificationManager =
				(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Default importance with lights and vibration on; notify on Android 8.0+ requires this
		// channel to exist first.
		NotificationChannel channel = new NotificationChannel(channelId, channelName,	 NotificationManager.IMPORTANCE_DEFAULT);
		channel.enableLights(true);
		channel.enableVibration(true);
		notificationManager.createNotificationChannel(channel);
		return channel;
	}

	private static int getSmallIconResourceId(ApplicationInfo applicationInfo) {
		int icon = applicationInfo.metaData.getInt(
				"com.mellelia.jackpot.notification.small_icon", 0);
		// Falls back from the app's own icon key to Firebase's default notification icon, then to
		// the application icon.
		if (icon == 0) {
			icon = applicationInfo.metaData.getInt(
					"com.google.firebase.messaging.default_notification_icon");
		}
		if (icon == 0) {
			icon = applicationInfo.icon;
		}
		return icon;
	}

	private static int getSmallIconColor(Context context, ApplicationInfo applicationInfo) {
		// -1 marks "not found yet": the app's color key is tried first, then Firebase's default
		// notification color.
		int color = -1;
		// metadataから取得する。
		try {
			int colorId = applicationInfo.metaData.getInt(
					"com.mellelia.jackpot.notification.small_icon_color", 0);
			if (colorId != 0) {
				color = context.getResources().getInteger(colorId);
			}
		} catch (Resources.NotFoundException ex) {
			Log.e(ex.getMessage());
		}

		if (color == -1) {
			try {
				int colorId = applicationInfo.metaData.getInt(
						"com.google.firebase.messaging.default_notification_color", 0);
				if (colorId != 0) {
					color = context.getResources().getInteger(colorId);
				}
			} catch (Resources.NotFoundException ex) {
				Log.e(ex.getMessage());
			}
		}
		// With neither key set, gray is used from API 21 and 0 below.
		if (color == -1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// APIv21以上の場合はグレーで設定する。
				color = Color.GRAY;
			} else {
				color = 0;
			}
		}
		return color;
	}
}
