/*
 * Default lifecycle callback reached through JackpotActivity's reflection; only onResume does any
 * work. On each resume it turns logging on for debuggable builds and off otherwise. In a
 * non-debuggable build it then checks for an attached debugger, an emulator product name, or a su
 * binary through native code. If any check hits, it pauses the Unity player, covers the screen
 * with a black view, and gives a message to ToastWorker, whose delayed runnable finishes the
 * activity.
 */
package com.mellelia.jackpot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.unity3d.player.UnityPlayer;

public class JackpotActivityCallback {
    private JackpotActivityCallback() {}

    public static void onCreate(Bundle savedInstanceState) { }
    public static void onNewIntent(Intent intent) { }

    public static void onResume() {
        Log.d("JackpotActivityCallback.onResume()");

        final boolean debuggable = debuggable();                                                    // Debuggable App has App-Info 'debuggable' flag
        Log.setLoggable(debuggable);
        Log.d("debuggable: " + debuggable);
        if (!debuggable)
            finishIfInappropriateEnvironmentSuspected();
    }

    public static void onStop() { }

    private static Activity activity()
    {
        return UnityPlayer.currentActivity;
    }

    private static boolean debuggable()
    {
        final Activity activity = activity();
        final boolean debuggable = (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        return debuggable;
    }

    private static void finish()
    {
        final Activity activity = activity();
        activity.finish();
    }

    private static void finishIfInappropriateEnvironmentSuspected()
    {
        boolean inappropriate = false;
        // Emulator Suspicion
        inappropriate |= android.os.Debug.isDebuggerConnected();                                    // Debugger is connected
        inappropriate |= android.os.Build.PRODUCT.equals("google_sdk");                             // Google Emulator
        inappropriate |= android.os.Build.PRODUCT.equals("sdk");                                    // Android SDK built for x86
        // Rooting Suspicion
        inappropriate = inappropriate || isSuBinaryPresent();                                       // su binary is present

        // The su check above is joined with ||, so the native call runs only when none of the
        // first three checks hit. Any hit goes on to the shutdown path below.
        if (!inappropriate)
            return;

        /*
        * Finish App After Toast Finished;
        * Show empty view group and Toast message, finish it after ToastWorker's delay.
        * */
        Activity activity = activity();
        // Only JackpotActivity exposes the player, so other activities are not paused.
        if (activity instanceof JackpotActivity)
            ((JackpotActivity)activity).getUnityPlayer().pause();

        ViewGroup group = createEmptyViewGroup(activity());
        // Replacing the content view takes the Unity view off the screen while the message shows.
        activity().setContentView(group);
        final Context context = activity.getApplicationContext();
        final String text = context.getResources().getText(R.string.bootup_stopped).toString();
        final OneTimeWorkRequest request = ToastWorker.buildRequest(text, new Runnable() {
            @Override
            public void run() {
                JackpotActivityCallback.finish();
            }
        });

        WorkManager manager = WorkManager.getInstance(context);
        // REPLACE under the fixed worker name means that a later resume which hits again replaces
        // a still-pending request instead of queuing a second one.
        manager.enqueueUniqueWork(ToastWorker.WORKER_NAME, ExistingWorkPolicy.REPLACE, request);
    }

    private static ViewGroup createEmptyViewGroup(Context context)
    {
        ViewGroup group = new FrameLayout(activity());
        group.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        group.setBackgroundColor(Color.BLACK);
        return group;
    }

    private static native boolean isSuBinaryPresent();

    static {
        // Runs when the class is first initialised, and it must have run before isSuBinaryPresent
        // can be called.
        System.loadLibrary("jackpot-core");
    }
}
