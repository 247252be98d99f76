package com.soltaza.wrapper.bean;

import com.google.gson.Gson;

/**
 * The SDK's order for a payment; its JSON is the pay-success payload to the game.
 */
public class HJOrderInfo {
    private String orderId;
    private double orderAmount;

    public String getJson() {
        return new Gson().toJson(this);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }
}
