/*
 * Base of the reporters. createEvent builds an event with user, device and app info, the current
 * time as begin time and the given data type. send only inserts it into EventStore;
 * sendAndSchedule also calls ReportScheduler.schedule with the type.
 */
package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.manager.ReportScheduler;
import com.quadatix.android.gatasdkbase.storage.BeanFiller;
import com.quadatix.android.gatasdkbase.storage.EventStore;

public class EventReporter {

    protected GATAEventBean createEvent(Context cxt, int type) {
        GATAEventBean bean = new GATAEventBean();
        // Each filler returns the bean to use next, so the returned value is kept.
        bean = BeanFiller.fillUserInfo(cxt, bean);
        bean = BeanFiller.fillDeviceInfo(cxt, bean);
        bean = BeanFiller.fillAppInfo(cxt, bean);
        // Milliseconds now; subclasses overwrite it where another begin time applies.
        bean.setBeginTime(System.currentTimeMillis());
        bean.setDataType(type);
        return bean;
    }
    protected void send(Context cxt, GATAEventBean bean) {
        EventStore.getInstance( cxt ).insertEvent(bean);
    }

    protected void sendAndSchedule(Context cxt, GATAEventBean bean, int type) {
        EventStore.getInstance( cxt ).insertEvent(bean);
        ReportScheduler.getInstance().schedule( cxt, type);
    }

    /**
     * Stores the event, then schedules the upload of the events of dataType with this action.
     */
    protected void sendAndScheduleAction(
            Context cxt, GATAEventBean bean, int dataType, int action) {
        EventStore.getInstance( cxt ).insertEvent(bean);
        ReportScheduler.getInstance().scheduleAction(cxt, dataType, action);
    }

}
