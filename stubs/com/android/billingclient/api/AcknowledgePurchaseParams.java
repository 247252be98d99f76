// Stand-in for the Google Play Billing library (com.android.billingclient:billing, not served):
// which purchase to acknowledge, with the developer payload to keep with it.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private String mPurchaseToken;
    private String mDeveloperPayload;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static class Builder {
        private final AcknowledgePurchaseParams mParams = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            mParams.mDeveloperPayload = developerPayload;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return mParams;
        }
    }
}
