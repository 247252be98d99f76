/*
 * Builds the upload form of one stored event: initBean copies the event's fields into this object,
 * and getjson renders it with a Gson that writes only @Expose fields, which ReportScheduler parses
 * back into one element of a batch.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.quadatix.android.gatasdkbase.bean.base.BaseUserBean;

/**
 * The upload payload of one stored event: the common and player fields of BaseUserBean plus the
 * fields of its data type. Fields left null are not sent.
 */
public class UploadBean extends BaseUserBean {
    /**
     * Each field's name is its JSON key in the upload.
     */
    @Expose private String transactionId;
    @Expose private int dataType;
    @Expose private int action;
    @Expose private long endTime;
    @Expose private long duration;
    @Expose private String soleId;
    @Expose private String deviceBrand;
    @Expose private String deviceOs;
    @Expose private String deviceResolution;
    @Expose private String deviceType;
    @Expose private String networkType;
    @Expose private String operator;
    @Expose private String imei;
    @Expose private String androidId;
    @Expose private String language;
    @Expose private String firstOpen;
    @Expose private String identifier;
    @Expose private String parameters;
    @Expose private String eventTag;
    @Expose private String gaealog;
    @Expose private String deviceToken;
    @Expose private String error;
    @Expose private String applist;
    @Expose private String pubIp;
    @Expose private String detectIp;
    @Expose private String fileName;
    @Expose private String ext;

    @Override
    public void initBean(GATAEventBean e) {
        // Runs first so the inherited fields are set before this class copies its own, each with
        // no checks or defaults.
        init(e);
        // Carries the key the collector lists in its taken answer; without it the stored row would
        // never be deleted.
        transactionId = e.getTransactionId();
        dataType = e.getDataType();
        action = e.getAction();
        endTime = e.getEndTime();
        duration = e.getDuration();
        soleId = e.getSoleId();
        deviceBrand = e.getDeviceBrand();
        deviceOs = e.getDeviceOs();
        deviceResolution = e.getDeviceResolution();
        deviceType = e.getDeviceType();
        networkType = e.getNetworkType();
        operator = e.getOperator();
        imei = e.getImei();
        androidId = e.getAndroidId();
        language = e.getLanguage();
        firstOpen = e.getFirstOpen();
        identifier = e.getIdentifier();
        parameters = e.getParameters();
        eventTag = e.getEventTag();
        gaealog = e.getGaealog();
        deviceToken = e.getDeviceToken();
        error = e.getError();
        applist = e.getApplist();
        pubIp = e.getPubIp();
        detectIp = e.getDetectIp();
        fileName = e.getFileName();
        ext = e.getExt();
    }

    @Override
    public String getjson() {
        // A field without @Expose is skipped, so a field added here must be annotated to be sent;
        // int and long fields are always written, 0 included.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }
}
