package com.quadatix.android.gatasdkbase.util.game;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the game's activity handed to initGATA, without keeping it alive.
 */
public class GameActivityTracker {
    private static WeakReference<Activity> activity;

    public static void init(Activity gameActivity) {
        activity = new WeakReference<>(gameActivity);
    }
}
