/*
 * Persists pending analytics events in the event table and reads them back in batches of at most
 * 100. A single instance, created through getInstance, opens the DAO and immediately purges rows
 * whose begin time is older than the configured expiry. Every public method is synchronized on the
 * instance and catches Exception, so a failure only prints a stack trace and yields an empty list
 * or no change.
 */
package com.quadatix.android.gatasdkbase.storage;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class EventStore {


    DatabaseHelper dbHelper;
    /**
     * Stays null if getDao throws in the constructor; later calls then land in their catch blocks
     * and return empty results.
     */
    Dao<GATAEventBean, Integer> dao;

    private static EventStore instance = null;
    private static final String LOCK = "lock";


    public EventStore(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        try {
            // The expiry purge runs only when the DAO was obtained, since a getDao failure skips
            // straight to the catch.
            dao = dbHelper.getDao(GATAEventBean.class);
            //启动删除过期数据程序
            deleteExpiredEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static EventStore getInstance(Context context) {
        // Creation is serialized on LOCK, so through this path the constructor, with its purge,
        // runs once per process.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new EventStore(context);
            }
            return instance;
        }
    }

    private synchronized void deleteExpiredEvents() {
        String condition = "delete from event where begin_time < ?";
        try {
            // Rows with begin_time before now minus the expiry are removed; for example, with now
            // at 1,000,000 and an expiry of 200,000 the cutoff is 800,000. The cutoff is passed as
            // a string bind argument.
            int delDataBean = dao.executeRaw(condition, String.valueOf(System.currentTimeMillis() - ConfigBean.getInstance().getMsgExpire()));
            GATALogger.d("delDataBean : " + delDataBean + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized List<GATAEventBean> queryEvents() {
        List<GATAEventBean> eventDataBeans = new ArrayList<>();
        try {
            // Returns at most 100 rows in no specified order, so a larger backlog needs repeated
            // query and delete cycles.
            eventDataBeans = dao.queryBuilder().limit(100L).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventDataBeans;
    }


    public synchronized List<GATAEventBean> queryEventsByType(int dataType, int action) {
        List<GATAEventBean> eventDataBeans = new ArrayList<GATAEventBean>();
        try {
            // An action of -1 means match on data_type alone; any other value also requires an
            // equal action column.
            if (action != -1) {
                eventDataBeans = dao.queryBuilder().limit(100L).where().eq("data_type", dataType).and().eq("action", action).query();
            } else {
                eventDataBeans = dao.queryBuilder().limit(100L).where().eq("data_type", dataType).query();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventDataBeans;
    }


    public synchronized List<GATAEventBean> queryEventsExcluding(ArrayList<Integer> excludeList) {

        List<GATAEventBean> eventDataBeans = new ArrayList<GATAEventBean>();
        try {
            GATALogger.d("过滤数据：" + excludeList.toString());
            // Rows whose data_type is in excludeList are skipped; excludeList must be non-null
            // because toString is called on it before the query.
            eventDataBeans = dao.queryBuilder().limit(100L).where().notIn("data_type", excludeList).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventDataBeans;
    }

    public synchronized void insertEvent(GATAEventBean eventBean) {
        try {
            dao.create(eventBean);
            // Logged only after create succeeds; a failed insert is printed and the event is not
            // stored.
            GATALogger.d("create:" + eventBean.beanToJSON());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteByTransactionId(String transactionId) {
        try {
            String sql = "delete from event where transaction_id=?";
            // Removes every row carrying that transaction id, however many there are.
            dao.executeRaw(sql, transactionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized void deleteEvents(List<GATAEventBean> eventInfoList) {
        try {
            for (GATAEventBean eventInfo : eventInfoList) {
                // Deletes one row at a time; an exception stops the loop, leaving the remaining
                // events stored.
                dao.delete(eventInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteQueriedEvents() {
        try {
            // Only the batch that queryEvents returns, at most 100 rows, is deleted, not the whole
            // table.
            for (GATAEventBean eventInfo : queryEvents()) {
                dao.delete(eventInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteEvent(GATAEventBean eventInfo) {


        try {

            dao.delete(eventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
