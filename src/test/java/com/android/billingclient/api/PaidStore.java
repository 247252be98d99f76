/*
 * Every call succeeds: connecting, consuming and acknowledging return OK, and a product query
 * makes one SkuDetails per asked id with the query's type. A buy returns one purchased Purchase
 * and adds it to owned, which purchases then reports.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test only: a Play Store where every product exists and every purchase is paid. install() puts
 * it behind the billing stand-in, uninstall() takes it out again.
 */
public class PaidStore implements BillingClient.Store {
    /**
     * Grows by one per buy and is not cleared here, so a store kept across tests still holds
     * earlier purchases.
     */
    public final List<Purchase> owned = new ArrayList<>();

    public static PaidStore install() {
        PaidStore store = new PaidStore();
        // The field is static, so one store stays installed for all later code until uninstall.
        BillingClient.sStore = store;
        return store;
    }

    public static void uninstall() {
        BillingClient.sStore = null;
    }

    private static BillingResult ok() {
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }

    @Override
    public BillingResult connect() {
        return ok();
    }

    @Override
    public List<SkuDetails> skuDetails(SkuDetailsParams params) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            try {
                list.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + params.getSkuType() + "\"}"));
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        }
        return list;
    }

    @Override
    public Purchase.PurchasesResult buy(BillingFlowParams params) {
        Purchase purchase = new Purchase("{\"productId\":\"" + params.getSkuDetails().getSku()
                + "\",\"purchaseToken\":\"token-1\",\"purchaseState\":1}", "signature-1");
        owned.add(purchase);
        return new Purchase.PurchasesResult(ok(), Collections.singletonList(purchase));
    }

    @Override
    public BillingResult consume(ConsumeParams params) {
        return ok();
    }

    @Override
    public BillingResult acknowledge(AcknowledgePurchaseParams params) {
        return ok();
    }

    @Override
    public Purchase.PurchasesResult purchases(String skuType) {
        return new Purchase.PurchasesResult(ok(), owned);
    }
}
