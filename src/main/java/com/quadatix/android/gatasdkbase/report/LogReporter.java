/*
 * Each method creates an event of its own type, sets one field, stores it and schedules that same
 * type. Logs and crashes both use the log text field; the device token event also carries the
 * system language.
 */
package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;

public class LogReporter extends EventReporter {
    public void reportLog(Context cxt, String text) {
        GATAEventBean bean = createEvent(cxt, GATAConstant.DATA_TYPE_LOG);
        bean.setGaealog(text);
        sendAndSchedule(cxt, bean, GATAConstant.DATA_TYPE_LOG);
    }

    public void reportCrash(Context cxt, String text) {
        GATAEventBean bean = createEvent(cxt, GATAConstant.DATA_TYPE_CRASH);
        bean.setGaealog(text);
        sendAndSchedule(cxt, bean, GATAConstant.DATA_TYPE_CRASH);
    }

    public void reportDeviceToken(Context cxt, String token) {
        GATAEventBean bean = createEvent(cxt, GATAConstant.DATA_TYPE_DEVICE_TOKEN);
        bean.setDeviceToken(token);
        bean.setLanguage(GATADevice.getSystemLanguage(cxt));
        sendAndSchedule(cxt, bean, GATAConstant.DATA_TYPE_DEVICE_TOKEN);
    }

}
