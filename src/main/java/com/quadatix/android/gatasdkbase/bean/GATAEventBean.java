/*
 * Holds one analytics event with its app, device, network and player fields, mapped to database
 * columns by ORMLite and to JSON by Gson. The constructor gives every new instance a random
 * transaction id, which ReportScheduler later matches against the collector's answer to delete
 * uploaded rows. UploadBean.initBean reads these getters to build the upload payload, and
 * ReportScheduler picks rows by data type and action.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * One stored event: a row of table event in gaea.db, kept until the collector has taken it. The
 * transaction id names the row towards the collector, which answers with the ids it took.
 */
@DatabaseTable(tableName = "event")
public class GATAEventBean {
    /**
     * ORMLite fills this in when the row is inserted, so it is null before that; there is no
     * getter for it, and uploaded rows are deleted by transaction id instead.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * ReportScheduler selects rows by this value and skips them entirely when it is in the
     * config's block list.
     */
    @DatabaseField(columnName = "data_type")
    private int dataType;
    /**
     * ReportScheduler.scheduleAction queries by this together with dataType, and passes -1 to
     * select any action.
     */
    @DatabaseField(columnName = "action")
    private int action;
    /**
     * Keep it unique per row: the collector's taken list names rows only by this value, and
     * ReportScheduler deletes by it.
     */
    @DatabaseField(columnName = "transaction_id")
    private String transactionId;
    @DatabaseField(columnName = "begin_time")
    private long beginTime;
    /**
     * Fields with a columnName keep that SQL name; the others take their field name as column
     * name, so renaming one of them changes its column and rows stored under the old name no
     * longer map.
     */
    @DatabaseField
    private long endTime;
    @DatabaseField
    private long duration;
    @DatabaseField
    private String appId;
    @DatabaseField
    private String channel;
    @DatabaseField
    private String appVersion;
    @DatabaseField
    private String tag1;
    @DatabaseField
    private String bundleId;
    @DatabaseField
    private String platform;
    @DatabaseField
    private String deviceId;
    @DatabaseField
    private String deviceBrand;
    @DatabaseField
    private String deviceOs;
    @DatabaseField
    private String deviceResolution;
    @DatabaseField
    private String deviceType;
    @DatabaseField
    private String networkType;
    @DatabaseField
    private String operator;
    @DatabaseField
    private String mac;
    @DatabaseField
    private String ip;
    @DatabaseField
    private String adId;
    @DatabaseField
    private String oaId;
    @DatabaseField
    private String cuid;
    @DatabaseField
    private String imei;
    @DatabaseField
    private String androidId;
    @DatabaseField
    private String language;
    @DatabaseField
    private String gaeaId;
    @DatabaseField
    private String soleId;
    @DatabaseField
    private String accountId;
    @DatabaseField
    private String serverId;
    /**
     * An int column, so an unset level is stored as 0, the same value GATAUserBean.clearUserInfo
     * leaves.
     */
    @DatabaseField
    private int levelId;
    @DatabaseField
    private String session;
    @DatabaseField
    private String firstOpen;
    @DatabaseField
    private String identifier;
    /**
     * A single string column; any structure it carries is opaque here, and Gson writes it as a
     * JSON string, not a nested object.
     */
    @DatabaseField
    private String parameters;
    @DatabaseField
    private String eventTag;
    @DatabaseField
    private String gaealog;
    @DatabaseField
    private String deviceToken;
    @DatabaseField
    private String error;
    @DatabaseField
    private String applist;
    @DatabaseField
    private String pubIp;
    @DatabaseField
    private String detectIp;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private String ext;

    /**
     * Plain accessors with no validation; setTransactionId can replace the generated id.
     */
    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    public long getBeginTime() { return beginTime; }
    public void setBeginTime(long beginTime) { this.beginTime = beginTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getTag1() { return tag1; }
    public void setTag1(String tag1) { this.tag1 = tag1; }
    public String getBundleId() { return bundleId; }
    public void setBundleId(String bundleId) { this.bundleId = bundleId; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceBrand() { return deviceBrand; }
    public void setDeviceBrand(String deviceBrand) { this.deviceBrand = deviceBrand; }
    public String getDeviceOs() { return deviceOs; }
    public void setDeviceOs(String deviceOs) { this.deviceOs = deviceOs; }
    public String getDeviceResolution() { return deviceResolution; }
    public void setDeviceResolution(String deviceResolution) { this.deviceResolution = deviceResolution; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getNetworkType() { return networkType; }
    public void setNetworkType(String networkType) { this.networkType = networkType; }
    public String getOperator() { return operator; }
    public void setOperator(String operator) { this.operator = operator; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public String getOaId() { return oaId; }
    public void setOaId(String oaId) { this.oaId = oaId; }
    public String getCuid() { return cuid; }
    public void setCuid(String cuid) { this.cuid = cuid; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getAndroidId() { return androidId; }
    public void setAndroidId(String androidId) { this.androidId = androidId; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getGaeaId() { return gaeaId; }
    public void setGaeaId(String gaeaId) { this.gaeaId = gaeaId; }
    public String getSoleId() { return soleId; }
    public void setSoleId(String soleId) { this.soleId = soleId; }
    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public int getLevelId() { return levelId; }
    public void setLevelId(int levelId) { this.levelId = levelId; }
    public String getSession() { return session; }
    public void setSession(String session) { this.session = session; }
    public String getFirstOpen() { return firstOpen; }
    public void setFirstOpen(String firstOpen) { this.firstOpen = firstOpen; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getParameters() { return parameters; }
    public void setParameters(String parameters) { this.parameters = parameters; }
    public String getEventTag() { return eventTag; }
    public void setEventTag(String eventTag) { this.eventTag = eventTag; }
    public String getGaealog() { return gaealog; }
    public void setGaealog(String gaealog) { this.gaealog = gaealog; }
    public String getDeviceToken() { return deviceToken; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }
    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
    public String getApplist() { return applist; }
    public void setApplist(String applist) { this.applist = applist; }
    public String getPubIp() { return pubIp; }
    public void setPubIp(String pubIp) { this.pubIp = pubIp; }
    public String getDetectIp() { return detectIp; }
    public void setDetectIp(String detectIp) { this.detectIp = detectIp; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }

    /**
     * ORMLite and Gson also build instances through this constructor, so each read first gets a
     * fresh UUID, which the stored or parsed value then replaces.
     */
    public GATAEventBean() {
        transactionId = UUID.randomUUID().toString();
    }

    /**
     * Serializes every field with Gson's defaults: keys are the field names, null fields are left
     * out, and id appears once the row has one. A new Gson is made on each call.
     */
    public String beanToJSON() {
        return new Gson().toJson(this);
    }

    /**
     * Gson runs the no-arg constructor first, so JSON without a transactionId yields a bean with a
     * newly generated one; malformed JSON throws JsonSyntaxException.
     */
    public static GATAEventBean JsonToBean(String json) {
        return new Gson().fromJson(json, GATAEventBean.class);
    }
}
