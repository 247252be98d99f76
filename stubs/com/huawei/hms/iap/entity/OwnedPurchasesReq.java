// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
