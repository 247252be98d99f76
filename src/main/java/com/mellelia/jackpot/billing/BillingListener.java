package com.mellelia.jackpot.billing;

/**
 * Handed in by the game through startSetup; BillingService reports each result here. responseCode
 * is the billing library's response code (0 is OK). Inventory is a JSON array of the store's
 * product details; purchases are a JSON array of {"originalJson", "signature"} objects, the JSON
 * kept as the signed string.
 */
public interface BillingListener {
    void onSetupFinished(int responseCode, String debugMessage);

    void onQueryInventoryFinished(int responseCode, String debugMessage, String skuDetailsJson);

    void onPurchaseFinished(int responseCode, String debugMessage, String purchasesJson);

    void onConsumeFinished(int responseCode, String debugMessage, String sku, String purchaseToken);

    void onAcknowledgeFinished(int responseCode, String debugMessage, String sku, String purchaseToken);

    void onQueryPurchasesFinished(int responseCode, String debugMessage, String purchasesJson);
}
