/*
 * Static helpers Unity calls for device and platform data: SIM carrier code and name, Wi-Fi and
 * mobile signal as values from 0 to 100, Play services availability and version, and a share sheet
 * that can leave out chosen social apps. Most methods take their context from
 * UnityPlayer.currentActivity at call time. Sharing builds an ACTION_SEND intent, lists the
 * activities that can take it, and builds a chooser by one of two routes depending on the Android
 * version. GetSDCT hands off to SDCTClient.
 */
package com.mellelia.jackpot.platformtools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class UnityBridge {
	/**
	 * Returns the SIM operator's MCC+MNC digits only when the SIM is ready and the value is all
	 * digits. Otherwise it returns "0", which includes an empty string, since the pattern needs at
	 * least one digit.
	 */
	public static String getCarrierCode() {
		Context context = UnityPlayer.currentActivity.getApplicationContext();

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			String networkOperator = telephonyManager.getSimOperator();
			boolean isNumber = Pattern.compile("^[0-9]+$").matcher(networkOperator).matches();

			return isNumber ? networkOperator : "0";
		} else {
			return "0";
		}
	}

	/**
	 * Returns the empty string unless the SIM is ready.
	 */
	public static String getCarrierName() {
		Context context = UnityPlayer.currentActivity.getApplicationContext();

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return telephonyManager.getSimOperatorName();
		} else {
			return "";
		}
	}

	public static int getWifiStrength() {
		Activity activity = UnityPlayer.currentActivity;
		WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

		// With 101 levels the RSSI maps onto 0 to 100, so the result reads as a percentage.
		return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 101);
	}

	public static int getMobileSignal() {
		// TelephonyManager.getSignalStrength needs Android P; older versions report 0.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return 0;
		}
		Activity activity = UnityPlayer.currentActivity;
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		SignalStrength signalStrength = telephonyManager.getSignalStrength();

		// Null with no SIM or no service.
		int level = signalStrength != null ? signalStrength.getLevel() : 0;

		if (level > 0) {
			// getLevel gives 0 to 4, scaled here to a percentage: level 3 gives 3 / 4.0 * 100 =
			// 75, and level 4 gives 100.
			return (int) (level / 4.0f * 100);
		} else {
			return 0;
		}
	}

	public static void shareContents(String message, String imagePath, String title, boolean excludeTwitter, boolean excludeFacebook, boolean excludeWeibo) {
		Activity pActivity = UnityPlayer.currentActivity;

		if (pActivity == null) {
			Log.d("PatformTools", "No current activity." + imagePath);
			return;
		}

		Uri outputFileUri = null;
		if (imagePath != null && !imagePath.isEmpty()) {
			File outputFile = new File(imagePath);
			// The authority is the package name plus ".platformtools.fileprovider" and has to
			// match a FileProvider declared in the manifest, or getUriForFile fails.
			outputFileUri = FileProvider.getUriForFile(pActivity, pActivity.getApplicationInfo().packageName + ".platformtools.fileprovider", outputFile);
		}

		final List<String> excludeApplications = new ArrayList<>();

		if (excludeTwitter) {
			excludeApplications.add("com.twitter.android");
		}

		if (excludeFacebook) {
			excludeApplications.add("com.facebook.katana");
		}

		if (excludeWeibo) {
			excludeApplications.add("com.weico.international");
			excludeApplications.add("com.sina.weibo");
		}

		String[] packages = new String[excludeApplications.size()];
		excludeApplications.toArray(packages);

		String mainTitle;
		// A null title falls back to the message text for the chooser heading.
		if (title == null) {
			mainTitle = message;
		} else {
			mainTitle = title;
		}

		final Intent chooser = excludeApplication(pActivity, outputFileUri, message, mainTitle, packages);

		pActivity.startActivity(chooser);
	}

	private static Intent excludeApplication(Activity activity, Uri fileUri, String message, String title, String[] excludePackages) {
		Context applicationContext = activity.getApplicationContext();
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (fileUri != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, fileUri);
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_TEXT, message);
		// Lets the app picked from the sheet read the content URI of the shared image.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		List<ResolveInfo> resInfoList;
		// From Android M, MATCH_ALL lists every handler, not only those marked default, so the
		// exclusions can find all of them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
		} else {
			resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		}
		// From Android N the chooser can hide components directly; older versions need the target
		// list rebuilt by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return getChooserIntentOverAndroidN(resInfoList, intent, title, excludePackages);
		} else {
			return getChooserIntentUnderAndroidM(resInfoList, intent, title, excludePackages);
		}
	}

	/**
	 * Collects every resolved activity whose package is on the exclusion list, so a package with
	 * several share activities has each one hidden. The full share intent stays the chooser's
	 * target.
	 */
	@TargetApi(Build.VERSION_CODES.N)
	private static Intent getChooserIntentOverAndroidN(List<ResolveInfo> resInfoList, Intent shareIntent, String title, String[] excludePackages) {
		List<ComponentName> chooserExcludedComponents = new ArrayList<>();

		for (ResolveInfo resolveInfo : resInfoList) {
			ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
			for (String excludePackage : excludePackages) {
				if (excludePackage.equals(resolveInfo.activityInfo.packageName)) {
					chooserExcludedComponents.add(componentName);
				}
			}
		}
		Intent chooser = Intent.createChooser(shareIntent, title);
		chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, chooserExcludedComponents.toArray(new Parcelable[0]));
		return chooser;
	}

	/**
	 * Builds one explicit intent for each activity that is not excluded, cloned so each keeps the
	 * same type, text and stream. The first becomes the chooser's target, and the rest are offered
	 * as extra entries through EXTRA_INITIAL_INTENTS.
	 */
	private static Intent getChooserIntentUnderAndroidM(List<ResolveInfo> resInfoList, Intent intent, String title, String[] excludePackages) {
		List<Intent> initialIntents = new ArrayList<>();

		for (ResolveInfo resolveInfo : resInfoList) {
			Intent targetIntent = (Intent) intent.clone();
			String packageName = resolveInfo.activityInfo.packageName;
			boolean isExclude = false;
			for (String excludePackage : excludePackages) {
				if (excludePackage.equals(packageName)) {
					isExclude = true;
					break;
				}
			}
			if (isExclude) {
				continue;
			}
			targetIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
			initialIntents.add(targetIntent);
		}
		Intent chooserIntent = Intent.createChooser(initialIntents.remove(0), title);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents.toArray(new Parcelable[0]));
		return chooserIntent;
	}

	/**
	 * A minimum of zero or less checks only that Play services are present and usable. A positive
	 * value also requires at least that version, as SDCTClient does with its own minimum.
	 */
	public static boolean isGooglePlayServicesAvailable(int minimum)
	{
		Activity pActivity = UnityPlayer.currentActivity;
		if(minimum <= 0)
		{
			if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(pActivity) == ConnectionResult.SUCCESS)
			{
				return true;
			}
		}
		else
		{
			if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(pActivity, minimum) == ConnectionResult.SUCCESS)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns -1 when the Play services package is not installed. Before Android P the int
	 * versionCode is read; from P on, getLongVersionCode gives the full long value.
	 */
	public static long GetGooglePlayServicesVersion()
	{
		Context pActivity = UnityPlayer.currentActivity;
		long version = -1;

		try {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
			{
				PackageInfo info = pActivity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
				version = info.versionCode;
			}
			else
			{
				version = pActivity.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode();
			}
		} catch (PackageManager.NameNotFoundException e) {}

		return version;
	}

	/**
	 * Forwards to SDCTClient.GetSDCT. The result reaches Unity later through UnitySendMessage, not
	 * as a return value.
	 */
	public static void GetSDCT(String nonce)
	{
		SDCTClient sdctClient = new SDCTClient();
		sdctClient.GetSDCT(nonce);
	}
}
