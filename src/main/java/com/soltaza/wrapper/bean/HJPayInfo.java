/*
 * A plain holder of one payment. Most fields have only getters, while amount, server name, payExt
 * and channel user id can also be set in code.
 */
package com.soltaza.wrapper.bean;

import com.soltaza.wrapper.HJCurrency;

/**
 * A payment, as the game's pay JSON gives it.
 */
public class HJPayInfo {
    private double moneyAmount;
    /**
     * Defaults to CNY, the only value HJCurrency has, so a payment that names no currency still
     * has a code to send.
     */
    private HJCurrency currency = HJCurrency.CNY;
    private String productId;
    private String productName;
    private String gameOrder;
    private String roleId;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String payExt;
    private String channelUserId;

    public double getMoneyAmount() {
        return moneyAmount;
    }

    /**
     * The amount is a double, so a value such as 0.1 is kept as a binary approximation.
     */
    public void setMoneyAmount(double moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public HJCurrency getCurrency() {
        return currency;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getGameOrder() {
        return gameOrder;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPayExt() {
        return payExt;
    }

    public void setPayExt(String payExt) {
        this.payExt = payExt;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }
}
