/*
 * Unity player activity that uses reflection to forward its lifecycle and activity-result
 * callbacks to static methods on a list of callback classes. It also turns permission-dialog and
 * settings-screen results into calls on the shared PermissionRequest. The class list is built
 * once: the default callback class first, then each class whose name is a manifest meta-data key
 * with the proxy marker as its value. It also serves as the activity's InstanceHolder by
 * delegating to an InstanceHolderImpl, which invokeMethod creates on first use, right after
 * super.onCreate.
 */
package com.mellelia.jackpot;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JackpotActivity extends com.unity3d.player.UnityPlayerActivity implements InstanceHolder {
	public static final int REQUEST_PERMISSION_FIRST = 10001;
	public static final int REQUEST_PERMISSION_FINAL = 10002;
	public static final int REQUEST_SETTINGS = 10003;
	public static final int REQUEST_GOOGLE_PLAY_SERVICES = 20000;

	private ArrayList<Class> mActivityClasses;
	private InstanceHolderImpl mInstanceHolderImpl;

 	private static final String STATE_PERMISSION = "permission";
 	/**
 	 * Permission named in the last denied dialog result. It is saved and restored with instance
 	 * state, so the REQUEST_SETTINGS check still has it if the activity is recreated while the
 	 * settings screen is open.
 	 */
 	private String mPermission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("onCreate(Bundle)");

		super.onCreate(savedInstanceState);
		// In every forwarded lifecycle method the callbacks run after the superclass method. This
		// first call is also the one that creates mInstanceHolderImpl.
		invokeMethod("onCreate", new Class[]{Bundle.class}, new Object[]{savedInstanceState});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("onNewIntent(Intent)");

		super.onNewIntent(intent);
		invokeMethod("onNewIntent", new Class[]{Intent.class}, new Object[]{intent});
	}

	@Override
	protected void onStart() {
		Log.d("onStart()");

		super.onStart();
		invokeMethod("onStart", new Class[]{}, new Object[]{});
	}

	@Override
	protected void onResume() {
		Log.d("onResume()");

		super.onResume();
		invokeMethod("onResume", new Class[]{}, new Object[]{});
	}

	@Override
	protected void onPause() {
		Log.d("onPause()");

		super.onPause();
		invokeMethod("onPause", new Class[]{}, new Object[]{});
	}

	@Override
	protected void onStop() {
		Log.d("onStop()");

		super.onStop();
		invokeMethod("onStop", new Class[]{}, new Object[]{});
	}

	@Override
	protected void onDestroy() {
		Log.d("onDestroy()");

		super.onDestroy();
		invokeMethod("onDestroy", new Class[]{}, new Object[]{});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(STATE_PERMISSION, this.mPermission);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		this.mPermission = savedInstanceState.getString(STATE_PERMISSION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSION_FIRST:
		case REQUEST_PERMISSION_FINAL:
			// Only the first entry is checked, because PermissionRequest.requestPermission asks
			// for a single permission per dialog.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				PermissionRequest.getInstance().handlePermissionGranted();
			}
			else if (permissions.length == 0) {
				// An interrupted request comes back with empty arrays and counts as a denial.
				PermissionRequest.getInstance().handlePermissionDenied();
			}
			else {
				this.mPermission = permissions[0];
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.mPermission)) {
					// - Denied, but a rationale may still be shown.
					// - First request asks for an explanation, the final one reports denial.
					if (requestCode == REQUEST_PERMISSION_FIRST)
						PermissionRequest.getInstance().handlePermissionNeedExplain(PermissionExplainType.Normal, this.mPermission);
					else if (requestCode == REQUEST_PERMISSION_FINAL)
						PermissionRequest.getInstance().handlePermissionDenied();

				} else {
					// - No rationale can be shown any more,
					//   so the permission can only be granted from the settings screen.
					PermissionRequest.getInstance().handlePermissionNeedExplain(PermissionExplainType.OpenSettings, this.mPermission);
				}
			}
			break;
		default:
			// Request codes not issued by this activity go to the superclass handler.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The callbacks see every activity result before the settings-screen check below.
		invokeMethod("onActivityResult", new Class[]{int.class, int.class, Intent.class}, new Object[]{requestCode, resultCode, data});

		switch (requestCode) {
		case REQUEST_SETTINGS:
			// Back from the screen opened by openSettings. The permission's current state decides
			// between granted and denied, whatever result code the settings screen returned.
			if (PermissionChecker.checkSelfPermission(getApplicationContext(), this.mPermission) != PermissionChecker.PERMISSION_GRANTED)
				PermissionRequest.getInstance().handlePermissionDenied();
			else
				PermissionRequest.getInstance().handlePermissionGranted();
			break;
		}
	}

	/*
	* InstanceHolder Impl
	* */
	@Override
	public void set(String key, Object instance) {
		this.mInstanceHolderImpl.set(key, instance);
	}

	@Override
	public Object get(String key) {
		return this.mInstanceHolderImpl.get(key);
	}

	@Override
	public void remove(String key) {
		this.mInstanceHolderImpl.remove(key);
	}

	/*
	* Call Proxy Methods
	* */
	protected Class[] getDefaultClasses() {
		// Subclasses can override this to change which callbacks run before any meta-data classes.
		return new Class[] {
				JackpotActivityCallback.class
		};
	}

	private List<Class> getActivityClasses() {
		if (this.mActivityClasses != null)
			return this.mActivityClasses;

		/*
		* 1. Use Default Callback Class.
		* */
		this.mActivityClasses = new ArrayList<>(Arrays.asList(getDefaultClasses()));

		/*
		* 2. Insert classes that has meta-data
		* */
		ApplicationInfo info = null;
		try {
			// Reads the manifest's application meta-data. If the package lookup fails or there is
			// no meta-data, only the default classes are used.
			info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(e.getMessage());
		}
		if (info == null || info.metaData == null)
			return this.mActivityClasses;

		for (String key : info.metaData.keySet()) {
			Object value = info.metaData.get(key);
			// A class is added when its fully qualified name is the meta-data key and the value
			// equals this marker exactly. A name that fails to load is logged and skipped.
			if (value instanceof String && "com.mellelia.jackpot.JackpotActivityProxy".equals(value)) {
				Class c = null;
				try {
					c = Class.forName(key);
				} catch (ClassNotFoundException e) {
					Log.d(e.getLocalizedMessage(), e);
					continue;
				}
				this.mActivityClasses.add(c);
			}
		}

		return this.mActivityClasses;
	}

	private void invokeMethod(String name, Class<?>[] types, Object[] parameters) {
		if (this.mInstanceHolderImpl == null)
			this.mInstanceHolderImpl = new InstanceHolderImpl();

		// Classes are called in list order. A class without a public method of this name and
		// signature is logged and skipped, which happens for the default class on onStart,
		// onPause, onDestroy and onActivityResult.
		for (Class c : getActivityClasses()) {
			Method method = null;
			try {
				method = c.getMethod(name, types);
			} catch (NoSuchMethodException e) {
				Log.d(e.getLocalizedMessage(), e);
				continue;
			}
			try {
				// The target is static, so no receiver is passed. Any failure inside it is
				// rethrown unchecked and aborts the lifecycle callback.
				method.invoke(null, parameters);
			} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
				throw new RuntimeException(e);
			}
		}
	}

	UnityPlayer getUnityPlayer() {
		// Returns the player field inherited from UnityPlayerActivity.
		return this.mUnityPlayer;
	}
}
