package com.mellelia.jackpot;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: launches the app the way Android would, the launcher activity taken through
 * onCreate, onStart and onResume, and prints what happened. Not a test (the plain test run does
 * not pick it up); run it with: mvn -q test -Dtest=JackpotStart
 */
@RunWith(RobolectricTestRunner.class)
public class JackpotStart {
    @Test
    public void start() {
        ActivityController<JackpotActivity> controller =
                Robolectric.buildActivity(JackpotActivity.class).create().start().resume();
        Activity activity = controller.get();

        System.out.println("activity: " + activity.getClass().getName()
                + " current=" + (UnityPlayer.currentActivity == activity)
                + " finishing=" + activity.isFinishing()
                + " destroyed=" + activity.isDestroyed());
        System.out.println("UnitySendMessage lines: " + UnityPlayer.getMessages().size());
    }
}
