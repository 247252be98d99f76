// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
// A purchase, read from its JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String data) throws JSONException {
        json = new JSONObject(data);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getPayOrderId() {
        return json.optString("payOrderId");
    }

    public long getPrice() {
        return json.optLong("price");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public int getAccountFlag() {
        return json.optInt("accountFlag");
    }
}
