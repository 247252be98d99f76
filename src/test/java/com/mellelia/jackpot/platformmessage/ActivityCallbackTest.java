/*
 * Checks how a view intent that launches or reaches FirebaseMessagingActivity gets to the game.
 * Only intents with the app's own scheme are passed on. urlsSent gathers the URL messages
 * UnityPlayer recorded, and UnityBridge.getLastOpenUrlString gives the URL kept for later reads.
 */
package com.mellelia.jackpot.platformmessage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.mellelia.jackpot.notification.FirebaseMessagingActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityCallbackTest {
    @Before
    public void setUp() {
        // UnityPlayer's messages are static, so each test starts with none.
        UnityPlayer.clearMessages();
    }

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private static List<String> urlsSent() {
        List<String> urls = new ArrayList<>();
        for (String[] m : UnityPlayer.getMessages()) {
            if ("OnLaunchWithUrlScheme".equals(m[1])) {
                // Each message is receiver, method and argument; a sent URL becomes the receiver
                // name, a space, then the URL.
                urls.add(m[0] + " " + m[2]);
            }
        }
        return urls;
    }

    @Test
    public void aLaunchWithTheAppSchemeReachesTheGameAndIsKept() {
        assertEquals(FirebaseMessagingActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view("dzxy://invite?code=42"), 0).activityInfo.name);
        ActivityController<FirebaseMessagingActivity> controller =
                Robolectric.buildActivity(FirebaseMessagingActivity.class, view("dzxy://invite?code=42")).create();
        // The launch sends exactly one message, to PlatformMessageReceiver.
        assertEquals(List.of("PlatformMessageReceiver dzxy://invite?code=42"), urlsSent());
        assertEquals("dzxy://invite?code=42", UnityBridge.getLastOpenUrlString());

        // A web URL sends nothing and leaves the kept URL as it was.
        controller.newIntent(view("https://example.com/invite"));
        assertEquals(1, urlsSent().size());
        assertEquals("dzxy://invite?code=42", UnityBridge.getLastOpenUrlString());

        // A second app-scheme URL sent to the running activity replaces the kept one.
        controller.newIntent(view("dzxy://gift"));
        assertEquals("dzxy://gift", UnityBridge.getLastOpenUrlString());
    }
}
