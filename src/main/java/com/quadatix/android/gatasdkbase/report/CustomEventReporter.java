/*
 * Builds custom, identifier, tagged, parameter and timed events, stores each one and schedules its
 * type. Timed events pair markEventStart with reportEventEnd through the static map
 * lastStartTimes, which is keyed by identifier. Parameter maps are serialized to JSON with Gson.
 */
package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class CustomEventReporter extends EventReporter {
    /**
     * Shared by every instance: start time in milliseconds per identifier, created by the first
     * markEventStart.
     */
    public static Map<String, Long> lastStartTimes;

    public void reportCustomEvent(
            Context cxt, int type, String ide, HashMap<String, String> ext) {
        // For example, a map with one entry k to v becomes {"k":"v"}.
        String parameter = new GsonBuilder().create().toJson(ext);
        GATAEventBean bean = createEvent( cxt, type );
        bean.setIdentifier(ide);
        bean.setParameters(parameter);
        bean.setImei(GATADevice.getImeis(cxt));
        sendAndSchedule(cxt, bean, type);
    }

    public void reportIdentifierEvent(Context cxt, String ide) {
        GATAEventBean bean = createEvent(cxt, GATAConstant.DATA_TYPE_EVENT);
        bean.setIdentifier(ide);
        sendAndSchedule(cxt, bean, GATAConstant.DATA_TYPE_EVENT);
    }

    public void reportTaggedEvent(Context cxt, String ide, String tag) {
        GATAEventBean bean = createEvent(cxt, GATAConstant.DATA_TYPE_EVENT);
        bean.setIdentifier(ide);
        bean.setEventTag(tag);
        sendAndSchedule(cxt, bean, GATAConstant.DATA_TYPE_EVENT);
    }

    public void reportEventEnd(
            Context cxt, String ide, HashMap<String, String> ext) {
        // An end with no start recorded stores nothing.
        if (lastStartTimes == null || lastStartTimes.isEmpty()) {
            return;
        }
        Long startTime = lastStartTimes.get(ide);
        if (startTime == null || startTime <= 0) {
            return;
        }
        // The entry is removed before the duration check, so a second end for the same identifier
        // reports nothing until it is started again.
        lastStartTimes.remove(ide);
        long currentTime = System.currentTimeMillis();
        // In milliseconds: a start at 1000 and an end at 4500 give 3500.
        long duration = currentTime - startTime;
        // A clock set back since the start drops the event, and the start is already gone.
        if ( duration < 0 ) {
            return;
        }
        String parameter = new GsonBuilder().create().toJson( ext );
        GATAEventBean bean = createEvent( cxt, GATAConstant.DATA_TYPE_TIMED_EVENT );
        bean.setIdentifier(ide);
        bean.setParameters(parameter);
        bean.setDuration(duration);
        sendAndSchedule( cxt, bean, GATAConstant.DATA_TYPE_TIMED_EVENT);
    }

    public void reportEventWithParams(
            Context cxt, String ide, HashMap<String, String> params) {
        String parameter = new GsonBuilder().create().toJson( params );
        GATAEventBean bean = createEvent(cxt, GATAConstant.DATA_TYPE_EVENT);
        bean.setIdentifier(ide);
        bean.setParameters(parameter);
        sendAndSchedule( cxt, bean, GATAConstant.DATA_TYPE_EVENT);
    }

    public void markEventStart(String ide) {
        long startTime = System.currentTimeMillis();
        if (lastStartTimes == null) {
            lastStartTimes = new HashMap<>();
        }
        // A repeated start overwrites the earlier time.
        lastStartTimes.put(ide, startTime);
    }
}
