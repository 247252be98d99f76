/*
 * Runs JackpotActivity's start-up check in two settings. On a plain test device the game keeps
 * running with no toast. On a device that looks like an emulator the Unity player is paused under
 * a black screen, a notice toast appears, and the activity finishes five seconds later.
 */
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

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentCheckTest {
    @After
    public void tearDown() {
        // Closes the test WorkManager's database after each test, so the next initialization
        // starts fresh.
        WorkManagerTestInitHelper.closeWorkDatabase();
    }

    @Test
    public void appRunsOnWhenNothingIsSuspected() {
        JackpotActivity activity = Robolectric.buildActivity(JackpotActivity.class).create().start().resume().get();
        // Six seconds outlast the five-second finish delay seen in the other test, so a pending
        // finish would have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(activity.isFinishing());
        assertFalse(activity.getUnityPlayer().isPaused());
        assertTrue(ShadowToast.shownToastCount() == 0);
    }

    @Test
    public void suspectedEmulatorGetsTheNoticeThenFinishes() {
        // Set before the activity is built, so the start-up check reads it.
        ReflectionHelpers.setStaticField(Build.class, "PRODUCT", "sdk");
        // the notice worker runs at once on the test's thread
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        JackpotActivity activity = Robolectric.buildActivity(JackpotActivity.class).create().start().resume().get();

        // Checked before any idling: the pause and the black cover happen during start-up itself.
        assertTrue(activity.getUnityPlayer().isPaused());
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout screen = (FrameLayout) content.getChildAt(0);
        assertEquals(Color.BLACK, ((ColorDrawable) screen.getBackground()).getColor());

        // Runs queued main-thread work without moving time: the toast shows, but the delayed
        // finish does not run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(activity.getString(R.string.bootup_stopped), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
    }
}
