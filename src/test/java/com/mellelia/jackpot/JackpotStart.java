package com.mellelia.jackpot;

import android.app.Activity;

import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.util.HJInitUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.hjserver.HJServerStandIn;

/**
 * The start: launches the app the way Android would, the launcher activity taken through
 * onCreate, onStart and onResume, and prints what happened. Not a test (the plain test run does
 * not pick it up); run it with: mvn -q test -Dtest=JackpotStart
 */
@RunWith(RobolectricTestRunner.class)
public class JackpotStart {
    @Test
    public void start() throws Exception {
        // The publisher SDK's server: its stand-in on this machine, with the keys of the app's SDK
        // settings, and the SDK pointed at it.
        HJInitInfo settings = HJInitUtil.getGlobalConfig(RuntimeEnvironment.getApplication());
        HJServerStandIn server = HJServerStandIn.start(settings.getHjPublicKey(), settings.getCpKey());
        HJConstant.setBaseUrl(server.getBaseUrl());
        System.out.println("SDK server stand-in: " + server.getBaseUrl());

        ActivityController<JackpotActivity> controller =
                Robolectric.buildActivity(JackpotActivity.class).create().start().resume();
        Activity activity = controller.get();

        System.out.println("activity: " + activity.getClass().getName()
                + " current=" + (UnityPlayer.currentActivity == activity)
                + " finishing=" + activity.isFinishing()
                + " destroyed=" + activity.isDestroyed());
        System.out.println("UnitySendMessage lines: " + UnityPlayer.getMessages().size());
        server.stop();
    }
}
