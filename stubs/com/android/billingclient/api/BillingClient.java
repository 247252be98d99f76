// Stand-in for the Google Play Billing library (com.android.billingclient:billing, not served):
// the client, with only the members this plug-in calls. No Play Store is reachable here, so setup
// answers BILLING_UNAVAILABLE and every later call SERVICE_DISCONNECTED: nothing is ever paid.
// The Store seam is package-private; only test code in this package puts a store in.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The Play Store side of the client. */
    interface Store {
        BillingResult connect();

        List<SkuDetails> skuDetails(SkuDetailsParams params);

        Purchase.PurchasesResult buy(BillingFlowParams params);

        BillingResult consume(ConsumeParams params);

        BillingResult acknowledge(AcknowledgePurchaseParams params);

        Purchase.PurchasesResult purchases(String skuType);
    }

    static Store sStore;

    private final PurchasesUpdatedListener mListener;
    private Store mStore;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * The context is ignored in this stub, whereas the library's client uses it to bind to the
     * Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * The listener is called before this method returns, unlike the library, which reports setup
     * later, and onBillingServiceDisconnected is never called here.
     */
    public void startConnection(BillingClientStateListener listener) {
        Store store = sStore;
        BillingResult result = store == null
                ? new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Google Play Billing is not available on this device")
                : store.connect();
        mStore = result.getResponseCode() == BillingResponseCode.OK ? store : null;
        listener.onBillingSetupFinished(result);
    }

    public void endConnection() {
        mStore = null;
    }

    /**
     * This, consumeAsync and acknowledgePurchase answer synchronously in this stub, whereas the
     * library answers them later.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (mStore == null) {
            listener.onSkuDetailsResponse(disconnected(), Collections.<SkuDetails>emptyList());
        } else {
            listener.onSkuDetailsResponse(ok(), mStore.skuDetails(params));
        }
    }

    /** The purchase's outcome reaches the PurchasesUpdatedListener later, on the main thread. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (mStore == null) {
            return disconnected();
        }
        final Purchase.PurchasesResult outcome = mStore.buy(params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(outcome.getBillingResult(), outcome.getPurchasesList());
            }
        });
        return ok();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(mStore == null ? disconnected() : mStore.consume(params), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(mStore == null ? disconnected() : mStore.acknowledge(params));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return mStore == null
                ? new Purchase.PurchasesResult(disconnected(), null)
                : mStore.purchases(skuType);
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * This does nothing here, and build accepts a builder where it was never called, which the
         * library's build rejects.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
