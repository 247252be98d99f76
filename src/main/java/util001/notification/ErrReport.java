package util001.notification;

import android.content.Context;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Holds the application context that ErrUtil answers from. A JackpotActivity proxy, registered in
 * the manifest's meta-data: the context is taken when the app's activity is created.
 */
public class ErrReport
{
	private static Context sApplicationContext;

	private ErrReport()
	{
	}

	public static void onCreate(Bundle savedInstanceState)
	{
		sApplicationContext = UnityPlayer.currentActivity.getApplicationContext();
	}

	/** Null until the activity has been created; ErrUtil then answers with its defaults. */
	public static Context getApplicationContext()
	{
		return sApplicationContext;
	}
}
