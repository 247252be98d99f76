/*
 * Common base for outgoing report beans: it holds the app, device and identity fields that every
 * report carries and copies them out of a GATAEventBean. A subclass implements initBean and
 * getjson, and the protected init is what copies the shared fields, so the getters return null or
 * 0 until init or the setters have run. Fields are marked @Expose so that a Gson instance built to
 * require that annotation serializes them.
 */
package com.quadatix.android.gatasdkbase.bean.base;

import com.quadatix.android.gatasdkbase.GATAAgent;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.StringUtil;
import com.quadatix.android.gatasdkbase.util.SignUtil;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.google.gson.annotations.Expose;

public abstract class BaseBean {



    /**
     * Each field below is written only through its setter, mostly from init, and none is
     * validated, so nulls from the event bean pass straight through.
     */
    @Expose
    private String appId;
    @Expose
    private String cuid;
    @Expose
    private String tag1;
    @Expose
    private String bundleId;
    @Expose
    private String oaId;
    @Expose
    private String sign;
    @Expose
    private String ip;
    @Expose
    private String adId;

    /**
     * Primitive, so it reads 0 rather than null before init runs.
     */
    @Expose
    private long beginTime;

    @Expose
    private String channel;
    @Expose
    private String appVersion;
    @Expose
    private String sdkVersion;
    @Expose
    private String platform;
    @Expose
    private String deviceId;
    @Expose
    private String mac;

    public String getAppId() {
        return appId;
    }

    public String getCuid() {
        return cuid;
    }

    public String getTag1() {
        return tag1;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getSign() {
        return sign;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }

    public String getOaId() {
        return oaId;
    }

    public String getAdId() {
        return adId;
    }

    public long getBeginTime() { return beginTime;}


    /**
     * Subclass hook for filling this bean from an event; BaseBean itself never calls it.
     */
    public abstract void initBean(GATAEventBean eventBean);


    /**
     * Subclass hook returning this bean's JSON form; BaseBean has no serialization of its own.
     */
    public abstract String getjson();

    /**
     * Copies the shared fields out of eventBean; eventBean must be non-null because its getters
     * are called unguarded. sdkVersion ignores the event and always takes the agent's own version
     * code.
     */
    protected void init(GATAEventBean eventBean) {


        setChannel(eventBean.getChannel());
        setAppId(eventBean.getAppId());
        setTag1(eventBean.getTag1());

        setAppVersion(eventBean.getAppVersion());
        setSdkVersion(GATAAgent.getVersionCode());
        setPlatform(eventBean.getPlatform());

        setDeviceId(eventBean.getDeviceId());
        setMac(eventBean.getMac());
        // The event's ad id is set first so the fallback below can test it; reversing the two
        // steps would let an empty event value overwrite the device-wide one.
        setAdId(eventBean.getAdId());
        // fall back to the device-wide ad id when the event carries none
        if (!StringUtil.isEmpty(GATADevice.adId) && StringUtil.isEmpty(getAdId())) {
            setAdId(GATADevice.adId);
        }
        setBeginTime(eventBean.getBeginTime());
        setCuid(eventBean.getCuid());
        setBundleId(eventBean.getBundleId());
        // The signature is derived from the event's appId and bundleId joined with a fixed suffix,
        // not from this bean's fields, so later setter calls on this bean do not update it; a null
        // id is appended as the text null.
        setSign(SignUtil.sign(new StringBuffer().append(eventBean.getAppId()).append(eventBean.getBundleId()).append("cyvodex.2018").toString()));
        setIp(eventBean.getIp());
        setOaId(eventBean.getOaId());


    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }


    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }


}
