// Stand-in for the Google Play Billing library (com.android.billingclient:billing, not served):
// a listener of the client.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
