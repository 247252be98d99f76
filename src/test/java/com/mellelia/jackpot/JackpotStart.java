package com.mellelia.jackpot;

import android.app.Activity;

import com.quadatix.android.gatasdkbase.GATAAgent;
import com.quadatix.android.gatasdkbase.GATAConstant;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stand_in.gata.GataCollector;

/**
 * The start: launches the app the way Android would, the launcher activity taken through
 * onCreate, onStart and onResume, and prints what happened. Not a test (the plain test run does
 * not pick it up); run it with: mvn -q test -Dtest=JackpotStart
 */
@RunWith(RobolectricTestRunner.class)
public class JackpotStart {
    @Test
    public void start() throws Exception {
        // gata: the analytics collector's stand-in on this machine, and the game's initGATA
        GataCollector collector = new GataCollector().start();
        GATAConstant.GATACountry.GATA_CHINA.setUploadDomain(collector.baseUrl());
        GATAConstant.GATACountry.GATA_CHINA.setConfigDomain(collector.baseUrl());
        ActivityController<JackpotActivity> controller =
                Robolectric.buildActivity(JackpotActivity.class).create();
        GATAAgent.initGATA(controller.get());
        controller.start().resume();
        Activity activity = controller.get();

        System.out.println("activity: " + activity.getClass().getName()
                + " current=" + (UnityPlayer.currentActivity == activity)
                + " finishing=" + activity.isFinishing()
                + " destroyed=" + activity.isDestroyed());
        System.out.println("UnitySendMessage lines: " + UnityPlayer.getMessages().size());
        collector.await(0, 1, 10000);
        System.out.println("GATA collector received: " + collector.received().size() + " events");
        collector.stop();
    }
}
