// Stand-in for the Google Play Billing library (com.android.billingclient:billing, not served):
// which purchase to consume, with the developer payload to keep with it.
package com.android.billingclient.api;

public class ConsumeParams {
    private String mPurchaseToken;
    private String mDeveloperPayload;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            mParams.mDeveloperPayload = developerPayload;
            return this;
        }

        public ConsumeParams build() {
            return mParams;
        }
    }
}
