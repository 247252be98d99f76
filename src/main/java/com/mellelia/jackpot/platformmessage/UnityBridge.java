/*
 * Records the URL that opened the app and passes it to Unity. obtainUrlScheme saves the intent's
 * data string in private shared preferences and sends it to the PlatformMessageReceiver game
 * object. getLastOpenUrlString reads that saved value back, so the last URL stays readable after
 * the message has been sent.
 */
package com.mellelia.jackpot.platformmessage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityBridge {
	public static final String PREF_NAME                       = "com.mellelia.jackpot.platformmessage";
	public static final String PREF_KEY_LAST_OPEN_URL_STRING    = "PREF_KEY_LAST_OPEN_URL_STRING";

	public static String getLastOpenUrlString() {
		SharedPreferences prefs = UnityPlayer.currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		// Returns the empty string when no URL has been stored yet.
		return prefs.getString(PREF_KEY_LAST_OPEN_URL_STRING, "");
	}

	public static void obtainUrlScheme(Intent intent) {
		if (intent == null) {
			return;
		}

		if (intent.getData() == null) {
			return;
		}

		String url = intent.getDataString();

		Log.d("JackpotPlatformMessage", "UnityBridge : Launch With Url Scheme : " + url);

		SharedPreferences prefs = UnityPlayer.currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// apply writes to disk in the background, but the in-memory value changes at once, so a
		// following getLastOpenUrlString already sees the new URL.
		prefs.edit()
				.putString(PREF_KEY_LAST_OPEN_URL_STRING, url)
				.apply();

		UnityPlayer.UnitySendMessage(
				"PlatformMessageReceiver",
				"OnLaunchWithUrlScheme",
				url
		);
	}
}
