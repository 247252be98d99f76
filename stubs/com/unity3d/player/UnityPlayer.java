// Stand-in for Unity's UnityPlayer (the host engine, not served): only what this plug-in calls.
// UnitySendMessage stands for the game receiving a message: it prints one line per message and
// keeps it so that a caller can read the messages back.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    private static final List<String[]> sMessages = new ArrayList<>();

    private boolean mPaused;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (sMessages) {
            sMessages.add(new String[]{gameObject, method, message});
        }
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }

    /** The messages sent so far, each as {gameObject, method, message}. */
    public static List<String[]> getMessages() {
        synchronized (sMessages) {
            return new ArrayList<>(sMessages);
        }
    }

    public static void clearMessages() {
        synchronized (sMessages) {
            sMessages.clear();
        }
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    /** Stops the player for good; the stand-in runs nothing, so it only stays paused. */
    public void quit() {
        mPaused = true;
    }

    public boolean isPaused() {
        return mPaused;
    }
}
