/*
 * Carries one payment request as a plain mutable object: amount, currency, product, game user,
 * server and caller-supplied extras. The copy constructor duplicates an existing instance field by
 * field, getJson serializes the current fields with Gson, and toString gives a readable dump of
 * the same fields. currency starts as CNY and every other field starts as null, and the setters
 * store values without checks.
 */
package com.soltaza.wrapper.bean;

import com.google.gson.Gson;
import com.soltaza.wrapper.HJCurrency;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * 支付类
 */
public class OldHJPayInfo {
	/**
	 * 支付金额[请传入正确的支付金额]<br/>
	 * <font color = "red">请务必保证金额的准确性</font><br/>
	 * <font color = "red">请注意单位是否是"元"</font><br/>
	 * <font color = "red">请勿传入总金额<i>n</i>(除数量)</font>
	 */
	private BigDecimal moneyAmount;
	
	/**
	 * 拉到支付的用户的ID
	 */
	private String channelUserId;
	
	/**
	 * 支付货币类型，默认人民币
	 */
	private HJCurrency currency = HJCurrency.CNY;
	
	/**
	 * 购买商品名称
	 */
	private String productName;
	
	/**
	 * 商品套餐ID[SKU ID]
	 */
	private String productId;
	
	/**
	 * 商品图标数据[由CP传入]
	 */
	private byte[] productIcon;
	
	private String notifyUri;
	
	/**
	 * 游戏名称
	 */
	private String appName;
	
	/**
	 * 游戏用户ID[也就是要充值的用户]
	 */
	private String appUserId;
	
	private String appUserName;
	
	/**
	 * CP自定义信息
	 */
	private String cpInfo;
	
	/** 角色等级 */
	private String appUserLevel;
	/**由CP传入进来的额外参数，支付完成回调后原样返回*/
	private String payExt;
	/**服务器ID；服务器名称；*/
	private String serverId;
	private String serverName;

	/**
	 * Leaves currency at CNY and every other field null.
	 */
	public OldHJPayInfo() {
		super();
	}
	
	/**
	 * 实例化一个新的支付信息（备份类）
	 * @param payInfo
	 */
	public OldHJPayInfo(OldHJPayInfo payInfo) {
		// Copies all fifteen fields from payInfo through its getters, so a null payInfo fails with
		// a NullPointerException on the first getter call. A null currency in the source is copied
		// as null, replacing the CNY default.
		super();
		this.channelUserId = payInfo.getChannelUserId();
		this.moneyAmount = payInfo.getMoneyAmount();
		this.currency = payInfo.getCurrency();
		this.productName = payInfo.getProductName();
		this.productId = payInfo.getProductId();
		// The icon array itself is shared, not cloned, so changing its bytes through either object
		// shows in both.
		this.productIcon = payInfo.getProductIcon();
		this.notifyUri = payInfo.getNotifyUri();
		this.appName=payInfo.getAppName();
		this.appUserId=payInfo.getAppUserId();
		this.appUserName=payInfo.getAppUserName();
		this.cpInfo=payInfo.getCpInfo();
		this.appUserLevel = payInfo.getAppUserLevel();
		this.serverId=payInfo.getServerId();
		this.serverName=payInfo.getServerName();
		this.payExt=payInfo.getPayExt();
	}

	/**
	 * Each call returns a new, empty object; nothing is cached.
	 */
	public static OldHJPayInfo getInstance(){
		return new OldHJPayInfo();
	}
	/**
	 * A new Gson is built on every call and reads the fields by reflection. By Gson's default,
	 * null fields are left out of the output and the icon bytes become a JSON number array.
	 */
	public String getJson(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	public String getChannelUserId() {
		return channelUserId;
	}
	
	public void setChannelUserId(String channelUserId) {
		this.channelUserId = channelUserId;
	}
	
	public BigDecimal getMoneyAmount() {
		return moneyAmount;
	}

	/**
	 * Stored without any scale, sign or null check.
	 */
	public void setMoneyAmount(BigDecimal value) {
		this.moneyAmount = value;
	}

	public HJCurrency getCurrency() {
		return currency;
	}

	/**
	 * Accepts null, which replaces the CNY default.
	 */
	public void setCurrency(HJCurrency currency) {
		this.currency = currency;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String value) {
		this.productName = value;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String value) {
		this.productId = value;
	}

	public byte[] getProductIcon() {
		return productIcon;
	}

	public void setProductIcon(byte[] productIcon) {
		this.productIcon = productIcon;
	}

	public String getNotifyUri() {
		return notifyUri;
	}

	public void setNotifyUri(String value) {
		this.notifyUri = value;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public String getAppUserName() {
		return appUserName;
	}

	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}

	public String getCpInfo() {
		return cpInfo;
	}

	public void setCpInfo(String cpInfo) {
		this.cpInfo = cpInfo;
	}

	public String getAppUserLevel() {
		return appUserLevel;
	}

	public void setAppUserLevel(String appUserLevel) {
		this.appUserLevel = appUserLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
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

	@Override
	public String toString() {
		// Prints every field, using Arrays.toString so the icon bytes appear as values rather than
		// an array reference. Unset fields print as null.
		return "HJPayInfo [channelUserId=" + channelUserId + ", moneyAmount=" + moneyAmount
				+ ", currency=" + currency + ", productName=" + productName
				+ ", productId=" + productId + ", productIcon=" + Arrays.toString(productIcon)
				+ ", notifyUri=" + notifyUri + ", appName=" + appName
				+ ", appUserId=" + appUserId + ", appUserName=" + appUserName
				+ ", cpInfo=" + cpInfo + ", appUserLevel=" + appUserLevel + ", serverId=" + serverId
				+", serverName=" + serverName
				+ ", payExt=" + payExt + "]";
	}
	
}
