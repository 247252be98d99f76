package com.mellelia.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentCheckTest {

    @Test
    public void appRunsOnWhenNothingIsSuspected() {
        JackpotActivity activity = Robolectric.buildActivity(JackpotActivity.class).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(activity.isFinishing());
        assertFalse(activity.getUnityPlayer().isPaused());
        assertTrue(ShadowToast.shownToastCount() == 0);
    }

    @Test
    public void suspectedEmulatorGetsTheNoticeThenFinishes() throws InterruptedException {
        ReflectionHelpers.setStaticField(Build.class, "PRODUCT", "sdk");
        JackpotActivity activity = Robolectric.buildActivity(JackpotActivity.class).create().start().resume().get();

        assertTrue(activity.getUnityPlayer().isPaused());
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout screen = (FrameLayout) content.getChildAt(0);
        assertEquals(Color.BLACK, ((ColorDrawable) screen.getBackground()).getColor());

        // WorkManager was started by the app itself (androidx.startup) and runs the notice worker
        // on its own threads.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(activity.getString(R.string.bootup_stopped), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
    }
}
