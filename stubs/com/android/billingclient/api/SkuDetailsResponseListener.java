// Stand-in for the Google Play Billing library (com.android.billingclient:billing, not served):
// a listener of the client.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
