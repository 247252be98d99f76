/*
 * Handles the activity's launch intent and new intents, and passes a data URL to the platform
 * message bridge only when its text begins with a scheme declared by an activity that can handle
 * the intent. onCreate and onNewIntent both lead into onIntent. onIntent resolves the matching
 * activities, compares their filter schemes with the URL and then calls obtainUrlScheme.
 */
package com.mellelia.jackpot.platformmessage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Iterator;
import java.util.List;

public class ActivityCallback {
	private ActivityCallback() {
	}

	public static void onCreate(Bundle savedInstanceState) {
		log("ActivityCallback.onCreate(Bundle)");
		onIntent(UnityPlayer.currentActivity.getIntent());
	}

	public static void onNewIntent(Intent intent) {
		log("ActivityCallback.onNewIntent(Intent)");
		onIntent(intent);
	}

	private static void onIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		if (intent.getData() == null) {
			return;
		}

		final String dataString = intent.getDataString();

		{ // Check scheme
			// From Android M, MATCH_ALL lists every matching activity, not only the defaults.
			// GET_RESOLVED_FILTER fills ResolveInfo.filter, which the scheme loop below reads.
			final int MATCH_ALL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					? (PackageManager.MATCH_ALL | PackageManager.GET_RESOLVED_FILTER)
					: (PackageManager.GET_RESOLVED_FILTER | PackageManager.MATCH_DEFAULT_ONLY);

			PackageManager packageManager = UnityPlayer.currentActivity
					.getApplication()
					.getApplicationContext()
					.getPackageManager();

			// A copy carrying only the action, data and type, so the query resolves on those alone
			// and not on the component or extras of the incoming intent.
			Intent checkIntent = new Intent(intent.getAction());
			checkIntent.setDataAndType(intent.getData(), intent.getType());

			List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(checkIntent, MATCH_ALL);

			boolean isMatch = false;

			for (ResolveInfo resolveInfo : resolveInfoList) {
				if (resolveInfo.filter == null) {
					continue;
				}

				Iterator<String> iterator = resolveInfo.filter.schemesIterator();

				if (iterator == null) {
					continue;
				}

				while (iterator.hasNext()) {
					String scheme = iterator.next();
					if (dataString.startsWith(scheme)) {
						isMatch = true;
						break;
					}
				}
			}

			if (!isMatch) {
				log("URL scheme does not match.");
				return;
			}
		}

		UnityBridge.obtainUrlScheme(intent);
	}

	private static void log(String message) {
		Log.d("JackpotPlatformMessage", message);
	}
}
