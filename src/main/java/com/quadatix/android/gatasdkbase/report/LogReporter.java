package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;

/**
 * Reports log text as type 101, crash text as type 102, and device tokens as type 100. Each event
 * is stored, then scheduled.
 */
public class LogReporter extends EventReporter {
    public void reportLog(Context cxt, String text) {
        GATAEventBean bean = createEvent(cxt, 101);
        bean.setGaealog(text);
        sendAndSchedule(cxt, bean, 101);
    }

    public void reportCrash(Context cxt, String text) {
        GATAEventBean bean = createEvent(cxt, 102);
        bean.setGaealog(text);
        sendAndSchedule(cxt, bean, 102);
    }

    public void reportDeviceToken(Context cxt, String token) {
        GATAEventBean bean = createEvent(cxt, 100);
        bean.setDeviceToken(token);
        bean.setLanguage(GATADevice.getSystemLanguage(cxt));
        sendAndSchedule(cxt, bean, 100);
    }

}
