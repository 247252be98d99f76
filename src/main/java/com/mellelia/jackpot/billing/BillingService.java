/*
 * One BillingClient is built on the first startSetup, and every later call goes through it until
 * dispose clears it. queryInventory chains an in-app lookup into a subscription lookup and merges
 * both into one answer. A launch either uses cached details or looks the SKU up, caches it and
 * re-enters itself. A launched flow is remembered by its SKU type until onPurchasesUpdated or
 * ensureFinishPausedPurchase reports it. Each library answer reaches the listener through
 * reportPurchase, reportPurchases or the listener's own callbacks, and only while a listener is
 * set.
 */
package com.mellelia.jackpot.billing;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProrationMode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play Billing for the game: one client, set up by startSetup, whose results all go to the
 * game's BillingListener. Product details from queryInventory are kept, so a purchase of a known
 * SKU starts at once; an unknown one is looked up first. Unity calls in from its own thread and
 * the UI thread, and the library answers on the UI thread, so the state is only touched under the
 * service's lock; calls before startSetup or after dispose (posted calls may still run then) and
 * answers that come after dispose are dropped.
 */
public enum BillingService implements PurchasesUpdatedListener {
    /**
     * The single constant is the shared instance, and it is also registered with the client as its
     * purchases listener.
     */
    INSTANCE;

    private static final String TAG = "JackpotBilling";

    /** No proration mode given: the library's default applies. */
    private static final int NO_PRORATION_MODE = 0;

    /**
     * Only gates the Log.d call in log().
     */
    private boolean mLogging;
    /**
     * Null before startSetup and after dispose; every public entry point returns early while it is
     * null.
     */
    private BillingClient mClient;
    private BillingListener mListener;
    /**
     * Filled by every SKU detail answer and emptied only by dispose; launch reads it to skip a
     * lookup.
     */
    private final Map<String, SkuDetails> mSkuDetails = new HashMap<>();
    /** The SKU type of a purchase flow that was launched and has not reported yet, else null. */
    private String mPausedType;

    /** result is null where no SKU was asked for. */
    private interface ResultCallback {
        void onResult(BillingResult result, List<SkuDetails> skuDetails);
    }

    public synchronized void enableLogging(boolean enable) {
        mLogging = enable;
    }

    public synchronized void startSetup(BillingListener listener) {
        // A repeated call replaces the listener and reconnects the same client rather than
        // building a new one.
        mListener = listener;
        if (mClient == null) {
            mClient = BillingClient.newBuilder(UnityPlayer.currentActivity.getApplicationContext())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // The lock matters because dispose may clear mListener from another thread between
                // the null check and the call.
                synchronized (BillingService.this) {
                    log("setup", result);
                    if (mListener != null) {
                        mListener.onSetupFinished(result.getResponseCode(), result.getDebugMessage());
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Later calls answer SERVICE_DISCONNECTED through their own callbacks.
                log("disconnected", null);
            }
        });
    }

    public synchronized void queryInventory(String[] itemIds, final String[] subIds) {
        if (mClient == null) {
            return;
        }
        querySkuDetails(SkuType.INAPP, itemIds, new ResultCallback() {
            @Override
            public void onResult(final BillingResult itemResult, final List<SkuDetails> items) {
                // The subscription lookup starts only after the item lookup answers; if dispose
                // ran in between, it answers at once with null and an empty list.
                querySkuDetails(SkuType.SUBS, subIds, new ResultCallback() {
                    @Override
                    public void onResult(BillingResult subResult, List<SkuDetails> subs) {
                        // The item query's failure wins, as it came first; null where nothing was asked.
                        BillingResult result = itemResult != null
                                && (subResult == null || itemResult.getResponseCode() != BillingResponseCode.OK) ? itemResult : subResult;
                        JsonArray json = new JsonArray();
                        // Neither list is null, because querySkuDetails always passes a fresh
                        // list.
                        for (SkuDetails details : items) {
                            // Each product's JSON is parsed, so the array holds objects rather
                            // than quoted strings.
                            json.add(JsonParser.parseString(details.getOriginalJson()));
                        }
                        for (SkuDetails details : subs) {
                            json.add(JsonParser.parseString(details.getOriginalJson()));
                        }
                        log("inventory", result);
                        if (mListener == null) {
                            return;
                        } else if (result == null) {
                            // Nothing was queried, so this reports OK with an empty message and an
                            // empty array, "[]".
                            mListener.onQueryInventoryFinished(BillingResponseCode.OK, "", json.toString());
                        } else {
                            mListener.onQueryInventoryFinished(result.getResponseCode(), result.getDebugMessage(), json.toString());
                        }
                    }
                });
            }
        });
    }

    public synchronized void purchase(String sku, String type, String oldSkuToken, String oldSku, String accountId) {
        // A plain purchase carries no payload and no proration mode; the other purchase variants
        // differ only in the mode they pass.
        launch(sku, type, oldSkuToken, oldSku, null, accountId, NO_PRORATION_MODE);
    }

    public synchronized void purchaseWithTimeProration(String sku, String type, String oldSkuToken, String oldSku, String developerPayload, String accountId) {
        launch(sku, type, oldSkuToken, oldSku, developerPayload, accountId, ProrationMode.IMMEDIATE_WITH_TIME_PRORATION);
    }

    public synchronized void purchaseWithChargeProratedPrice(String sku, String type, String oldSkuToken, String oldSku, String developerPayload, String accountId) {
        launch(sku, type, oldSkuToken, oldSku, developerPayload, accountId, ProrationMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE);
    }

    public synchronized void purchaseWithoutProration(String sku, String type, String oldSkuToken, String oldSku, String developerPayload, String accountId) {
        launch(sku, type, oldSkuToken, oldSku, developerPayload, accountId, ProrationMode.IMMEDIATE_WITHOUT_PRORATION);
    }

    public synchronized void purchaseWithFullPrice(String sku, String type, String oldSkuToken, String oldSku, String developerPayload, String accountId) {
        launch(sku, type, oldSkuToken, oldSku, developerPayload, accountId, ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE);
    }

    public synchronized void purchaseWithDeferred(String sku, String type, String oldSkuToken, String oldSku, String developerPayload, String accountId) {
        launch(sku, type, oldSkuToken, oldSku, developerPayload, accountId, ProrationMode.DEFERRED);
    }

    /**
     * Finishes a purchase flow that was launched and has not reported, e.g. when the game comes
     * back without an answer: the purchases owned of that type are reported as its result.
     * Returns whether there was such a flow.
     */
    public synchronized boolean ensureFinishPausedPurchase() {
        if (mClient == null || mPausedType == null) {
            return false;
        }
        // The library answers this query synchronously, so the result can be reported under the
        // same lock.
        Purchase.PurchasesResult owned = mClient.queryPurchases(mPausedType);
        // Cleared before reporting, so a second call returns false until another flow is launched.
        mPausedType = null;
        reportPurchase(owned.getBillingResult(), owned.getPurchasesList());
        return true;
    }

    public synchronized void consume(String sku, String itemToken) {
        consume(sku, itemToken, null);
    }

    public synchronized void consume(final String sku, String itemToken, String developerPayload) {
        if (mClient == null) {
            return;
        }
        ConsumeParams.Builder params = ConsumeParams.newBuilder().setPurchaseToken(itemToken);
        // A null or empty payload leaves the parameter unset.
        if (!TextUtils.isEmpty(developerPayload)) {
            params.setDeveloperPayload(developerPayload);
        }
        mClient.consumeAsync(params.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                synchronized (BillingService.this) {
                    log("consume " + sku, result);
                    if (mListener != null) {
                        // This reports the token from the library's answer, while acknowledge
                        // reports the token it was given.
                        mListener.onConsumeFinished(result.getResponseCode(), result.getDebugMessage(), sku, purchaseToken);
                    }
                }
            }
        });
    }

    public synchronized void acknowledge(String sku, String itemToken) {
        acknowledge(sku, itemToken, null);
    }

    public synchronized void acknowledge(final String sku, final String itemToken, String developerPayload) {
        if (mClient == null) {
            return;
        }
        AcknowledgePurchaseParams.Builder params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(itemToken);
        if (!TextUtils.isEmpty(developerPayload)) {
            params.setDeveloperPayload(developerPayload);
        }
        mClient.acknowledgePurchase(params.build(), new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {
                synchronized (BillingService.this) {
                    log("acknowledge " + sku, result);
                    if (mListener != null) {
                        mListener.onAcknowledgeFinished(result.getResponseCode(), result.getDebugMessage(), sku, itemToken);
                    }
                }
            }
        });
    }

    /** Both in-app products and subscriptions. */
    public synchronized void queryPurchases() {
        if (mClient == null) {
            return;
        }
        // Both queries run even when the first one fails.
        Purchase.PurchasesResult items = mClient.queryPurchases(SkuType.INAPP);
        Purchase.PurchasesResult subs = mClient.queryPurchases(SkuType.SUBS);
        List<Purchase> purchases = new ArrayList<>();
        addAll(purchases, items.getPurchasesList());
        addAll(purchases, subs.getPurchasesList());
        // The in-app failure wins; if in-app is OK, the subscription result is reported, but the
        // purchases from both lists are sent either way.
        BillingResult result = items.getBillingResult().getResponseCode() != BillingResponseCode.OK
                ? items.getBillingResult() : subs.getBillingResult();
        reportPurchases(result, purchases);
    }

    public synchronized void queryPurchases(String skuType) {
        if (mClient == null) {
            return;
        }
        Purchase.PurchasesResult owned = mClient.queryPurchases(skuType);
        reportPurchases(owned.getBillingResult(), owned.getPurchasesList());
    }

    public synchronized void dispose() {
        if (mClient != null) {
            // With no client, the call only clears the remaining state.
            mClient.endConnection();
        }
        mClient = null;
        // Answers still pending after this find no listener and are dropped.
        mListener = null;
        mSkuDetails.clear();
        mPausedType = null;
    }

    @Override
    public synchronized void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Any update clears the pending flow, including one that no launch here started.
        mPausedType = null;
        reportPurchase(result, purchases);
    }

    private void launch(final String sku, final String type, final String oldSkuToken, final String oldSku,
            final String developerPayload, final String accountId, final int prorationMode) {
        if (mClient == null) {
            return;
        }
        SkuDetails details = mSkuDetails.get(sku);
        if (details == null) {
            // The callback runs under the lock, either from the library's answer or synchronously
            // inside this call.
            querySkuDetails(type, new String[]{sku}, new ResultCallback() {
                @Override
                public void onResult(BillingResult result, List<SkuDetails> skuDetails) {
                    if (mListener == null) {
                        return;
                    } else if (mSkuDetails.containsKey(sku)) {
                        // The SKU is now cached, so this second call skips the lookup and goes on
                        // to the flow.
                        launch(sku, type, oldSkuToken, oldSku, developerPayload, accountId, prorationMode);
                    } else if (result.getResponseCode() != BillingResponseCode.OK) {
                        reportPurchase(result, null);
                    } else {
                        // The lookup succeeded but the store returned no such SKU; this is
                        // reported as ITEM_UNAVAILABLE with an empty purchase array.
                        mListener.onPurchaseFinished(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown SKU: " + sku, "[]");
                    }
                }
            });
            return;
        }

        BillingFlowParams.Builder params = BillingFlowParams.newBuilder().setSkuDetails(details);
        // A proration mode is applied only when replacing an old SKU and only when a mode was
        // given; 0 leaves the library's default.
        if (!TextUtils.isEmpty(oldSku)) {
            params.setOldSku(oldSku, oldSkuToken);
            if (prorationMode != NO_PRORATION_MODE) {
                params.setReplaceSkusProrationMode(prorationMode);
            }
        }
        if (!TextUtils.isEmpty(accountId)) {
            params.setObfuscatedAccountId(accountId);
        }
        // The library carries no payload in a purchase; the obfuscated profile id is its place.
        if (!TextUtils.isEmpty(developerPayload)) {
            params.setObfuscatedProfileId(developerPayload);
        }
        // The flow must start on the UI thread, and Unity calls purchase from its own.
        final BillingFlowParams flowParams = params.build();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (BillingService.this) {
                    // dispose may have run between posting and running this block.
                    if (mClient == null) {
                        return;
                    }
                    BillingResult result = mClient.launchBillingFlow(UnityPlayer.currentActivity, flowParams);
                    if (result.getResponseCode() == BillingResponseCode.OK) {
                        // Stays set until onPurchasesUpdated or ensureFinishPausedPurchase clears
                        // it.
                        mPausedType = type;
                    } else {
                        // A flow that fails to start is reported at once, with "[]" as its
                        // purchases.
                        reportPurchase(result, null);
                    }
                }
            }
        });
    }

    private void querySkuDetails(String type, String[] skus, final ResultCallback callback) {
        // Also where the service was disposed in the middle: the callback finds no listener.
        if (mClient == null || skus == null || skus.length == 0) {
            // Answers synchronously on the caller's thread and under the caller's lock.
            callback.onResult(null, new ArrayList<SkuDetails>());
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(skus)).setType(type).build();
        mClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                synchronized (BillingService.this) {
                    // Copying turns a null list from the library into an empty one.
                    List<SkuDetails> found = new ArrayList<>();
                    addAll(found, skuDetailsList);
                    for (SkuDetails details : found) {
                        // A later answer replaces the cached details for the same SKU.
                        mSkuDetails.put(details.getSku(), details);
                    }
                    callback.onResult(result, found);
                }
            }
        });
    }

    private void reportPurchase(BillingResult result, List<Purchase> purchases) {
        log("purchase", result);
        if (mListener != null) {
            // A null purchase list becomes "[]".
            mListener.onPurchaseFinished(result.getResponseCode(), result.getDebugMessage(), toJson(purchases));
        }
    }

    private void reportPurchases(BillingResult result, List<Purchase> purchases) {
        log("purchases", result);
        if (mListener != null) {
            mListener.onQueryPurchasesFinished(result.getResponseCode(), result.getDebugMessage(), toJson(purchases));
        }
    }

    private static String toJson(List<Purchase> purchases) {
        // Example output: [{"originalJson":"{\"orderId\":...}","signature":"..."}], with
        // originalJson kept as a string, not parsed.
        JsonArray json = new JsonArray();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                JsonObject entry = new JsonObject();
                entry.addProperty("originalJson", purchase.getOriginalJson());
                entry.addProperty("signature", purchase.getSignature());
                json.add(entry);
            }
        }
        return json.toString();
    }

    private static <T> void addAll(List<T> to, List<T> from) {
        if (from != null) {
            to.addAll(from);
        }
    }

    private void log(String what, BillingResult result) {
        if (mLogging) {
            // Example line: "purchase: 0 " when the debug message is empty.
            Log.d(TAG, result == null ? what : what + ": " + result.getResponseCode() + " " + result.getDebugMessage());
        }
    }
}
