/*
 * Holds process-wide notification and error-report settings as static fields and fills them in
 * from a configuration class found by reflection. setOption seeds a map with the accepted setting
 * names. It accepts the configuration class only when every declared field is a static int whose
 * name is in that map. It then copies the field values, applies the optMode preset, and finally
 * copies each per-field value, so explicit values override the preset. Other methods read strings
 * from a data class by reflection, compare the device API level, check whether the app's process
 * is in the foreground, and check whether notifications are enabled.
 */
package util001.notification;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class ErrUtil
{
	public static final int DIRECT_NOTIFY_WAIT = 2000;
	/**
	 * Class read by setOption's helpers; every field it declares must be an int whose name is one
	 * of setOption's map keys, or the whole class is ignored.
	 */
	public static final String configClass = "util001.notification.CustomOption";
	public static final boolean NOTIFICATION_VALID = true;
	public static final boolean NOTIFICATION_INVALID = false;

	/** アプリケーションステータス：デフォルト値（不明）
	 * <br>アプリケーションコンテキストが取得できない場合など*/
	public static final int APPSTATUS_DEFAULT = 0;
	/** アプリケーションステータス：フォアグランド*/
	public static final int APPSTATUS_FOREGROUND = 1;
	/** アプリケーションステータス：バックグランド*/
	public static final int APPSTATUS_BACKGROUND = 2;
	public static final String getErrLogString = "getErrLogString";
	public static final String getCustomToastMessage = "getCustomToastMessage";
	/**
	 * Class whose static no-argument methods, named by the two constants above, supply strings to
	 * callGetErrLogString and callGetCustomToastMessage.
	 */
	public static final String getDataClass = "util001.notification.ErrReportCustom";
	/**
	 * callGetErrLogString keeps only this many leading characters; a 250-character log becomes its
	 * first 100.
	 */
	public static final int ERRLOG_STRINGLIMIT = 100;
	/**
	 * Settings from here to optMode, except MINAARSUPPORTAPI, start at these defaults and may be
	 * overwritten by setOption.
	 */
	public static int useBackGroundNotif = 1;
	public static int useDirectNotif = 0;
	public static int useToast = 0;
	public static int minApiNotif = Build.VERSION_CODES.LOLLIPOP;
	public static int addErrLog = 0;
	public static int useCustomToast = 0;
	/**
	 * Below this API level the reflection helpers skip their lookups and report empty text or
	 * false.
	 */
	public static final int MINAARSUPPORTAPI = Build.VERSION_CODES.LOLLIPOP;
	/**
	 * Zero means isSdkAtLeast returns false for this value on any device.
	 */
	public static int minApiNewNotif = 0;
	public static int useOldFinMethodsPartly = 0;
	public static int minApiNewFinMethods = 0;
	/**
	 * Selects a preset in applyOptionMode; a value with no case there makes setOption skip every
	 * per-field setting.
	 */
	public static int optMode = 0;

	/**
	 * True only when apiLevel is nonzero and the device SDK is at least that level.
	 */
	public static boolean isErrorReportInit(int apiLevel)
	{
		return isSdkAtLeast(apiLevel);
	}

	public static String callGetErrLogString()
	{
		final String result;
		String s = null;
		// On older devices s stays null and the result is empty text.
		if (android.os.Build.VERSION.SDK_INT >= MINAARSUPPORTAPI)
		{
			try
			{
				Class<?> reflectionClass = Class.forName(getDataClass);
				Method method = reflectionClass.getMethod(getErrLogString);
				s = (String) method.invoke(null);
			}
			catch (ClassNotFoundException ignored)
			{
			}
			catch (NoSuchMethodException ignored)
			{
			}
			catch (IllegalAccessException ignored)
			{
			}
			catch (InvocationTargetException ignored)
			{
			}
		}
		// A failed lookup and a null return both give empty text.
		if (s == null)
		{
			result = "";
		}
		else if (s.length() > ERRLOG_STRINGLIMIT)
		{
			result = s.substring(0, ERRLOG_STRINGLIMIT);
		}
		else
		{
			result = s;
		}
		return result;
	}

	/** アプリケーションコンテキストを使用し、
	 * <br>アプリケーションがフォアグランドかバックグランドかを判断する
	 * @return APPSTATUS_FOREGROUND or APPSTATUS_BACKGROUND or APPSTATUS_DEFAULT(不明の場合)*/
	public static int isAppStatus()
	{
		int appStatus;
		// May be null, and then the status is unknown.
		Context applicationContext = ErrReport.getApplicationContext();
		if (applicationContext != null)
		{
			// findRunningAppProcess returns null when no process name equals the package name: the status is unknown.
			ActivityManager.RunningAppProcessInfo runningAppProcessInfo = findRunningAppProcess(applicationContext);
			if (runningAppProcessInfo == null)
			{
				appStatus = APPSTATUS_DEFAULT;
			}
			else if (runningAppProcessInfo.importance == ActivityManager.
					RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				appStatus = APPSTATUS_FOREGROUND;
			}
			else
			{
				appStatus = APPSTATUS_BACKGROUND;
			}
		}
		else
		{
			appStatus = APPSTATUS_DEFAULT;
		}
		return appStatus;
	}

	/** アプリがNotificationを表示出来き、表示されるならばtrueそうでなればfalse
	 * <br>API 24以上で利用
	 * <br>判定できない場合はNotificationは表示される（true）との判断
	 */
	public static boolean isNotification()
	{
		boolean notification;
		// areNotificationsEnabled needs API 24; below that, notifications are assumed enabled.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			Context applicationContext = ErrReport.getApplicationContext();
			if (applicationContext != null)
			{
				NotificationManager notificationManager = (NotificationManager)
						applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
				if (notificationManager != null)
				{
					notification = notificationManager.areNotificationsEnabled();
				}
				else
				{
					//不明の場合は表示される設定
					notification = NOTIFICATION_VALID;
				}
			}
			else
			{
				//不明の場合は表示される設定
				notification = NOTIFICATION_VALID;
			}
		}
		else
		{
			//不明の場合は表示される設定
			notification = NOTIFICATION_VALID;
		}
		return notification;
	}

	private static ActivityManager getActivityManager(Context context)
	{
		return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	private static ActivityManager.RunningAppProcessInfo findRunningAppProcess(Context context)
	{
		ActivityManager activityManager = getActivityManager(context);

		// A null list is treated the same as no match, giving an unknown status.
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
		if (runningAppProcesses == null)
		{
			return null;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses)
		{
			// Returns the first exact match, so a secondary process named with a suffix after the
			// package name is not matched.
			if (runningAppProcess.processName.equals(packageName))
			{
				return runningAppProcess;
			}
		}
		return null;
	}

	public static String callGetCustomToastMessage()
	{
		final String result;
		String s = null;
		// Same lookup as callGetErrLogString, but the text is not shortened.
		if (android.os.Build.VERSION.SDK_INT >= MINAARSUPPORTAPI)
		{
			try
			{
				Class<?> reflectionClass = Class.forName(getDataClass);
				Method method = reflectionClass.getMethod(getCustomToastMessage);
				s = (String) method.invoke(null);
			}
			catch (ClassNotFoundException ignored)
			{
			}
			catch (NoSuchMethodException ignored)
			{
			}
			catch (IllegalAccessException ignored)
			{
			}
			catch (InvocationTargetException ignored)
			{
			}
		}
		if (s == null)
		{
			result = "";
		}
		else
		{
			result = s;
		}
		return result;
	}

	/** 端末のAPIレベルが指定した値以上のときにtrueを返すif判定用の関数
	 * @param apiLevel APIレベル 0の場合ずっとfalse
	 */
	public static boolean isNewNotification(int apiLevel)
	{
		return isSdkAtLeast(apiLevel);
	}

	/**
	 * For example, apiLevel 33 gives true on SDK 34 and false on SDK 31.
	 */
	private static boolean isSdkAtLeast(int apiLevel)
	{
		final boolean result;
		// Zero acts as a disabled marker, not as "any level".
		if (apiLevel == 0)
		{
			result = false;
		}
		else if (Build.VERSION.SDK_INT >= apiLevel)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/** 端末のAPIレベルが指定した値以上のときにtrueを返すif判定用の関数
	 * @param apiLevel APIレベル 0の場合ずっとfalse
	 */
	public static boolean isNewFinishMethods(int apiLevel)
	{
		return isSdkAtLeast(apiLevel);
	}

	/** CustomOptionのfieldを取得し確認する
	 * @param value 受け付けるfield名をキーに持つHashMap
	 * @return 全てのfieldがint型でキーに含まれ、値がnullでなければtrueそれ以外の場合はfalse
	 */
	private static boolean isRequiredFieldsForOption(HashMap<String, Object> value)
	{
		// On older devices the configuration class is treated as absent.
		if (android.os.Build.VERSION.SDK_INT < MINAARSUPPORTAPI)
		{
			return false;
		}
		Class<?> reflectionClass = null;
		try
		{
			reflectionClass = Class.forName(configClass);
		}
		catch (ClassNotFoundException ignored)
		{
		}
		if (reflectionClass == null)
		{
			return false;
		}
		Field[] fields = reflectionClass.getDeclaredFields();
		for (Field field : fields)
		{
			Object o;
			try
			{
				String typeName = field.getType().getName();
				String fieldName = field.getName();
				// Read before the checks; an instance field throws NullPointerException here,
				// which rejects the class.
				o = field.get(null);
				//int型のfields
				if (!typeName.equals("int"))
				{
					// One non-int field, such as a boolean, rejects the whole class.
					return false;
				}
				// A declared name not in the map rejects the class, but map keys the class lacks
				// are allowed and stay null.
				if (!value.containsKey(fieldName))
				{
					return false;
				}
			}
			catch (IllegalAccessException | NullPointerException e)
			{
				return false;
			}
			if (o == null)
			{
				return false;
			}
		}
		return true;
	}

	/** CustomOptionのfieldの値を取得し、field名をキーとしてHashMapに格納する
	 * @param value 値を格納するHashMap
	 * @return 格納できればtrueそれ以外の場合はfalse
	 */
	private static boolean getNecessaryValuesIncludeNull(HashMap<String, Object> value)
	{
		if (android.os.Build.VERSION.SDK_INT < MINAARSUPPORTAPI)
		{
			return false;
		}
		Class<?> reflectionClass = null;
		try
		{
			reflectionClass = Class.forName(configClass);
		}
		catch (ClassNotFoundException ignored)
		{
		}
		if (reflectionClass == null)
		{
			return false;
		}
		Field[] fields = reflectionClass.getDeclaredFields();

		//ただ単に、Map Fieldを足すだけ
		for (Field field : fields)
		{
			try
			{
				String fieldName = field.getName();
				Object o = field.get(null);
				// Replaces the null placeholders; after validation passes, every name is already a
				// key.
				value.put(fieldName, o);
			}
			catch (IllegalAccessException | NullPointerException e)
			{
				// Entries copied before the failure stay in the map, but setOption applies nothing
				// when this returns false.
				return false;
			}
		}
		return true;

	}

	private static boolean applyOptionMode()
	{
		boolean b = false;
		// Cases 1 and 2 both raise both API thresholds to TIRAMISU and turn off background
		// notification; case 1 then enables toast and case 2 enables direct notification.
		switch (optMode)
		{
			case 0://特殊処理なしの、デフォルト値
				b = true;
				break;
			case 1:
				b = true;
				minApiNewNotif = Build.VERSION_CODES.TIRAMISU;
				minApiNewFinMethods = Build.VERSION_CODES.TIRAMISU;
				useBackGroundNotif = 0;
				useToast = 1;
				break;
			case 2:
				b = true;
				minApiNewNotif = Build.VERSION_CODES.TIRAMISU;
				minApiNewFinMethods = Build.VERSION_CODES.TIRAMISU;
				useBackGroundNotif = 0;
				useDirectNotif = 1;
				break;
			case 101://finishの一部を古い方にするモード
				b = true;
				minApiNewFinMethods = Build.VERSION_CODES.TIRAMISU;
				// Case 101 uses 2 here and case 102 uses 1.
				useOldFinMethodsPartly = 2;
				break;
			case 102://finishとNotificationを古い方にするモード
				b = true;
				minApiNewNotif = Build.VERSION_CODES.TIRAMISU;
				minApiNewFinMethods = Build.VERSION_CODES.TIRAMISU;
				useOldFinMethodsPartly = 1;
				useBackGroundNotif = 0;
				break;
		}
		return b;
	}

	/** 値が1のときのみtrueを返す。
	 * @param checkBit 0：オプションは動作しない ／1：オプションを実行 ／他：動作しない*/
	public static boolean isOptionEnable(int checkBit)
	{
		final boolean result;
		// Only exactly 1 enables an option; 2 or -1 returns false.
		if (checkBit == 0)
		{
			//0なら動作させない
			result = false;
		}
		else if (checkBit == 1)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/** CustomOptionの値を読み込み、各オプションに反映する
	 */
	public static void setOption()
	{
		// Keys must match the configuration class's field names exactly; each null placeholder
		// marks an accepted name until a value is copied in.
		HashMap<String, Object> value = new HashMap();
		value.put("optMode", null);
		value.put("minApiNewNotif", null);
		value.put("minApiNewFinMethods", null);
		value.put("useOldFinMethodsPartly", null);
		value.put("useBackGroundNotif", null);
		value.put("useDirectNotif", null);
		value.put("useToast", null);
		value.put("minApiNotif", null);
		value.put("addErrLog", null);
		value.put("useCustomToast", null);

		//全てのフィールドが入っているか
		boolean result1 = ErrUtil.isRequiredFieldsForOption(value);
		//取得、格納できるか　上記がtrueじゃないといけない
		if (result1)
		{
			// Runs only after validation succeeds, so values come only from a fully accepted
			// class.
			result1 = ErrUtil.getNecessaryValuesIncludeNull(value);
		}
		if (result1)
		{
			//可変変数設定流し込み
			if (value.get("optMode") != null)
			{
				// optMode is set first so that applyOptionMode sees it before the per-field values
				// are copied.
				optMode = (int) value.get("optMode");
			}

			//オプションモード特殊処理
			boolean result2 = applyOptionMode();

			// Per-field values are copied after the preset, so they win: optMode 1 sets useToast
			// to 1, but a configured useToast of 0 sets it back to 0.
			if (result2)
			{
				//可変変数設定流し込み
				if (value.get("minApiNewNotif") != null)
				{
					// A key the class did not declare is still null, so that setting keeps its
					// current value.
					minApiNewNotif = (int) value.get("minApiNewNotif");
				}
				if (value.get("minApiNewFinMethods") != null)
				{
					minApiNewFinMethods = (int) value.get("minApiNewFinMethods");
				}
				if (value.get("useOldFinMethodsPartly") != null)
				{
					useOldFinMethodsPartly = (int) value.get("useOldFinMethodsPartly");
				}
				if (value.get("useBackGroundNotif") != null)
				{
					useBackGroundNotif = (int) value.get("useBackGroundNotif");
				}
				if (value.get("useDirectNotif") != null)
				{
					useDirectNotif = (int) value.get("useDirectNotif");
				}
				if (value.get("useToast") != null)
				{
					useToast = (int) value.get("useToast");
				}
				if (value.get("minApiNotif") != null)
				{
					minApiNotif = (int) value.get("minApiNotif");
				}
				if (value.get("addErrLog") != null)
				{
					addErrLog = (int) value.get("addErrLog");
				}
				if (value.get("useCustomToast") != null)
				{
					useCustomToast = (int) value.get("useCustomToast");
				}
			}
		}
	}
}
