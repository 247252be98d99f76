package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

/**
 * The SDK's proxy of the game's activity (registered in the manifest's meta-data): hands the
 * activity events that HJWrapper needs to it, with the current activity.
 */
public class HJActivityProxy {
    private HJActivityProxy() {
    }

    public static void onStart() {
        HJWrapper.getInstance().onStart(activity());
    }

    public static void onResume() {
        HJWrapper.getInstance().onResume(activity());
    }

    public static void onPause() {
        HJWrapper.getInstance().onPause(activity());
    }

    public static void onStop() {
        HJWrapper.getInstance().onStop(activity());
    }

    public static void onDestroy() {
        HJWrapper.getInstance().onDestroy(activity());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        HJWrapper.getInstance().onActivityResult(activity(), requestCode, resultCode, data);
    }

    private static Activity activity() {
        return UnityPlayer.currentActivity;
    }
}
