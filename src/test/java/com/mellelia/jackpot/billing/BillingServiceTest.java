/*
 * Drives billing.UnityBridge with UnityPlayer.currentActivity set to a plain Robolectric activity,
 * recording each BillingListener callback as one string. Without PaidStore installed, setup is
 * expected to report 3, and every later call is expected to report -1 with an empty JSON array,
 * yet still reach the listener. With PaidStore installed, purchases are expected to succeed, and
 * the result carries a purchase signed "signature-1". ensureFinishPausedPurchase is expected to
 * return true exactly once for a purchase flow that got no answer, and false when nothing is
 * pending. tearDown disposes the bridge and uninstalls PaidStore so no state carries into the next
 * test.
 */
package com.mellelia.jackpot.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.PaidStore;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingServiceTest {
    /** The game's listener: one line per callback. */
    private final List<String> results = new ArrayList<>();
    private final BillingListener listener = new BillingListener() {
        public void onSetupFinished(int code, String message) {
            results.add("setup " + code);
        }

        public void onQueryInventoryFinished(int code, String message, String json) {
            results.add("inventory " + code + " " + json);
        }

        public void onPurchaseFinished(int code, String message, String json) {
            results.add("purchase " + code + " " + json);
        }

        public void onConsumeFinished(int code, String message, String sku, String token) {
            results.add("consume " + code + " " + sku + " " + token);
        }

        public void onAcknowledgeFinished(int code, String message, String sku, String token) {
            results.add("acknowledge " + code + " " + sku + " " + token);
        }

        public void onQueryPurchasesFinished(int code, String message, String json) {
            results.add("purchases " + code + " " + json);
        }
    };

    @Before
    public void setUp() {
        // UnityPlayer.currentActivity is set before any bridge call, as the game's activity would
        // be.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        UnityBridge.dispose();
        PaidStore.uninstall();
    }

    @Test
    public void everyCallReachesTheListenerUnpaidWhereBillingIsUnavailable() {
        UnityBridge.startSetup(listener);
        UnityBridge.queryInventory(new String[]{"gem_100"}, new String[]{"vip"});
        UnityBridge.purchase("gem_100", "inapp", null, null, "account");
        UnityBridge.consume("gem_100", "token", "payload");
        UnityBridge.acknowledge("vip", "token");
        UnityBridge.queryPurchases();
        // Idles the main looper so callbacks posted there have run before results are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Each callback string pairs its code with its JSON or its sku and token, so the list
        // checks both the order and the arguments passed through.
        assertEquals(Arrays.asList("setup 3", "inventory -1 []", "purchase -1 []",
                "consume -1 gem_100 token", "acknowledge -1 vip token", "purchases -1 []"), results);
        // Nothing is left pending, so there is no paused purchase to finish.
        assertFalse(UnityBridge.ensureFinishPausedPurchase());
    }

    @Test
    public void aPaidPurchaseIsReportedAsBought() {
        PaidStore.install();
        UnityBridge.startSetup(listener);
        UnityBridge.purchaseWithTimeProration("vip", "subs", "old-token", "vip_old", "payload", "account");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, results.size());
        assertEquals("setup 0", results.get(0));
        // The purchase JSON holds originalJson as an escaped string, hence the doubled escapes in
        // the expected prefix.
        assertTrue(results.get(1), results.get(1).startsWith("purchase 0 [{\"originalJson\":\"{\\\"productId\\\":\\\"vip\\\""));
        assertTrue(results.get(1), results.get(1).contains("\"signature\":\"signature-1\""));
        assertFalse(UnityBridge.ensureFinishPausedPurchase());
    }

    @Test
    public void aFlowWithoutAnAnswerIsFinishedWithTheOwnedPurchases() {
        PaidStore.install();
        UnityBridge.startSetup(listener);
        UnityBridge.queryInventory(new String[]{"gem_100"}, null);
        // The main looper is not idled after this purchase, so the flow has no answer when
        // ensureFinishPausedPurchase runs.
        UnityBridge.purchase("gem_100", "inapp", null, null, null);

        // The first call is expected to finish the flow and the second to find nothing left.
        assertTrue(UnityBridge.ensureFinishPausedPurchase());
        assertFalse(UnityBridge.ensureFinishPausedPurchase());
        assertEquals("inventory 0 [{\"productId\":\"gem_100\",\"type\":\"inapp\"}]", results.get(1));
        // The purchase result at index 2 is expected to be the owned gem_100 purchase reported by
        // the finish.
        assertTrue(results.get(2), results.get(2).startsWith("purchase 0 [{\"originalJson\":\"{\\\"productId\\\":\\\"gem_100\\\""));
    }
}
