// Stand-in for the Google Play Billing library (com.android.billingclient:billing, not served):
// one purchase as the store's JSON and its signature.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;

    /**
     * Keeps the JSON unparsed, whereas the library's constructor parses it and throws
     * JSONException on malformed input.
     */
    public Purchase(String jsonPurchaseInfo, String signature) {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public static class PurchasesResult {
        private final BillingResult mBillingResult;
        private final List<Purchase> mPurchaseList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchaseList) {
            mBillingResult = billingResult;
            mPurchaseList = purchaseList;
        }

        public BillingResult getBillingResult() {
            return mBillingResult;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchaseList;
        }
    }
}
