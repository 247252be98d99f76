package com.mellelia.jackpot;

import android.app.Activity;
import android.app.Dialog;

import com.mellelia.jackpot.notification.FirebaseMessagingActivity;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.soltaza.wrapper.util.HJInitUtil;

import com.quadatix.android.gatasdkbase.GATAAgent;
import com.quadatix.android.gatasdkbase.GATAConstant;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.hjserver.HJServerStandIn;

import standin.gata.GataCollector;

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
        // the SDK's public-IP check names outside hosts: its requests go through the stand-in,
        // which refuses them, so nothing leaves this machine
        String port = collector.baseUrl().replaceAll(".*:", "");
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        ActivityController<FirebaseMessagingActivity> controller =
                Robolectric.buildActivity(FirebaseMessagingActivity.class).create();
        GATAAgent.initGATA(controller.get());
        controller.start().resume();
        Activity activity = controller.get();

        System.out.println("activity: " + activity.getClass().getName()
                + " current=" + (UnityPlayer.currentActivity == activity)
                + " finishing=" + activity.isFinishing()
                + " destroyed=" + activity.isDestroyed());
        System.out.println("UnitySendMessage lines: " + UnityPlayer.getMessages().size());
        // Play services are missing here: the launcher shows their error dialog.
        Dialog playServices = ShadowDialog.getLatestDialog();
        System.out.println("Play services dialog: " + (playServices != null && playServices.isShowing()));

        // The game's first call to the publisher SDK: its privacy agreement, shown on first run;
        // init follows once it is agreed. The SDK's server is its stand-in on this machine.
        HJInitInfo settings = HJInitUtil.getGlobalConfig(activity);
        HJServerStandIn server = HJServerStandIn.start(settings.getHjPublicKey(), settings.getCpKey(),
                settings.getPrivacyAgreementUpdatePrivateKey());
        HJConstant.setBaseUrl(server.getBaseUrl());
        HJResultDispatchListener print = (code, msg, data) -> System.out.println("SDK result: " + code + " " + msg);
        HJWrapper.getInstance().showPrivacyAgreement(activity, (code, msg, data) -> {
            print.dispatchResult(code, msg, data);
            if (code == 45) {
                HJWrapper.getInstance().init(activity, print);
            }
        });
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == playServices; i++) {
            Thread.sleep(20);
            ShadowLooper.shadowMainLooper().idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("SDK dialog: " + (dialog == playServices ? "none" : dialog.getClass().getSimpleName()
                + " showing=" + dialog.isShowing()));
        server.stop();
        HJConstant.setBaseUrl(null);

        collector.await(0, 1, 10000);
        System.out.println("GATA collector received: " + collector.received().size() + " events");
        collector.stop();
    }
}
