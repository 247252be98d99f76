package com.mellelia.jackpot.notification;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * JackpotActivity proxy, registered in the manifest's meta-data. It keeps whether the app is in
 * the background, where a fired alarm posts a notification instead of going to the game, and hands
 * a launch from a tapped notification to the game.
 */
public class ActivityCallback {
	/** True until the activity resumes, so an alarm that starts the process posts its notification. */
	public static boolean sInBackground = true;

	private ActivityCallback() {}

	public static void onCreate(Bundle savedInstanceState) {
		handleLaunch(UnityPlayer.currentActivity.getIntent());
	}

	public static void onNewIntent(Intent intent) {
		handleLaunch(intent);
	}

	public static void onResume() {
		sInBackground = false;
	}

	public static void onStop() {
		sInBackground = true;
	}

	/** NotificationUtil.notify marks the intent of the notification it posts with INTENT_KEY. */
	private static void handleLaunch(Intent intent) {
		if (intent != null && intent.getBooleanExtra(NotificationUtil.INTENT_KEY, false)) {
			UnityBridge.onLaunchedWithNotification(intent.getExtras());
		}
	}
}
