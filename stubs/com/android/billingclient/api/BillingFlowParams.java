// Stand-in for the Google Play Billing library (com.android.billingclient:billing, not served):
// what one purchase flow buys: the product, the subscription it replaces with its proration mode,
// and the buyer's obfuscated account and profile ids.
package com.android.billingclient.api;

public class BillingFlowParams {
    public @interface ProrationMode {
        int IMMEDIATE_WITH_TIME_PRORATION = 1;
        int IMMEDIATE_AND_CHARGE_PRORATED_PRICE = 2;
        int IMMEDIATE_WITHOUT_PRORATION = 3;
        int DEFERRED = 4;
        int IMMEDIATE_AND_CHARGE_FULL_PRICE = 5;
    }

    private SkuDetails mSkuDetails;
    private String mOldSku;
    private String mOldSkuPurchaseToken;
    private int mProrationMode;
    private String mObfuscatedAccountId;
    private String mObfuscatedProfileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return mSkuDetails;
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mParams.mSkuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku, String purchaseToken) {
            mParams.mOldSku = oldSku;
            mParams.mOldSkuPurchaseToken = purchaseToken;
            return this;
        }

        public Builder setReplaceSkusProrationMode(int replaceSkusProrationMode) {
            mParams.mProrationMode = replaceSkusProrationMode;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            mParams.mObfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            mParams.mObfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        /**
         * Hands back the one object the builder keeps filling, so a setter called after build
         * changes params already built, whereas the library builds a new object each call.
         */
        public BillingFlowParams build() {
            return mParams;
        }
    }
}
