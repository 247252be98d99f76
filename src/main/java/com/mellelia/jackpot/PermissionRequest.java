/*
 * Runs one runtime permission request and reports its outcome to a listener. getInstance keeps one
 * instance per activity in that activity's InstanceHolder. startRequestPermission stores the
 * listener and either answers at once or asks the system, and JackpotActivity feeds dialog and
 * settings results back through the handle methods. Each start replaces the listener and dispose
 * clears it, after which outcomes are dropped.
 */
package com.mellelia.jackpot;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.PermissionChecker;

import com.unity3d.player.UnityPlayer;

public class PermissionRequest {
	public static final String PERMISSION_PREFIX = "Permission";

	public static PermissionRequest getInstance() {
		// The cast requires the current activity to implement InstanceHolder, as JackpotActivity
		// does.
		InstanceHolder holder = (InstanceHolder)com.unity3d.player.UnityPlayer.currentActivity;

		if (holder.get(PERMISSION_PREFIX) == null)
			holder.set(PERMISSION_PREFIX, new PermissionRequest());

		return (PermissionRequest)holder.get(PERMISSION_PREFIX);
	}

	private PermissionListener mListener;

	PermissionRequest() { }

	public void startRequestPermission(String permission, PermissionListener listener) {

		final Activity activity = UnityPlayer.currentActivity;
		this.mListener = listener;

		// Before Marshmallow 6.0, permissions are granted at install time.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			handlePermissionGranted();
			return;
		}
		// A permission that is not granted and was denied before goes straight to the explanation
		// path with AppFinish instead of a new dialog. Otherwise the dialog is shown with
		// REQUEST_PERMISSION_FIRST.
		if (PermissionChecker.checkSelfPermission(activity.getApplicationContext(), permission)
				!= PermissionChecker.PERMISSION_GRANTED) {
			// - Requires explanation if denied once.
			// - Otherwise, request it.
			if (activity.shouldShowRequestPermissionRationale(permission))
				handlePermissionNeedExplain(PermissionExplainType.AppFinish, permission);
			else
				requestPermission(permission, JackpotActivity.REQUEST_PERMISSION_FIRST);
		} else {
			// Already granted.
			handlePermissionGranted();
		}
	}

	public void requestPermission(String permission, int requestCode) {
		// The result arrives in JackpotActivity.onRequestPermissionsResult with this code, where
		// FIRST and FINAL are handled differently.
		UnityPlayer.currentActivity.requestPermissions(
				new String[]{permission},
				requestCode);
	}

	public void openSettings() {
		final Activity activity = UnityPlayer.currentActivity;
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		// Started for a result so that JackpotActivity rechecks the permission when the user
		// returns.
		activity.startActivityForResult(intent, JackpotActivity.REQUEST_SETTINGS);
	}

	public void handlePermissionGranted() {
		if (this.mListener != null)
			this.mListener.requestPermissionGranted();
	}

	public void handlePermissionDenied() {
		if (this.mListener != null)
			this.mListener.requestPermissionDenied();
	}

	public void handlePermissionNeedExplain(PermissionExplainType explain, String permission) {
		if (this.mListener != null)
			this.mListener.requestPermissionNeedExplain(explain.getType(), permission);
	}

	public void dispose() {
		this.mListener = null;
	}
}
