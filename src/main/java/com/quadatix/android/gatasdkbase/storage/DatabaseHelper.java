/*
 * Process-wide SQLite helper for the gaea.db file, built on OrmLite, whose only table is the one
 * mapped from GATAEventBean. getInstance hands out a single helper bound to the application
 * context, and getDao caches DAOs by simple class name until close clears the cache. Raising
 * DB_VERSION makes onUpgrade drop and recreate the event table, discarding every stored event.
 */
package com.quadatix.android.gatasdkbase.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "gaea.db";
    private static final int DB_VERSION = 39;

    private static DatabaseHelper instance;

    private Map<String, Dao> daoMap;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

        daoMap = new HashMap<String, Dao>();
    }


    /**
     * 单例模式获取&避免内存泄露把类中需要用到Context对象，全部替换成ApplicationContext对象。
     */
    public static DatabaseHelper getInstance(Context context) {
        // The application context is read before the null check, so context must be non-null on
        // every call, not just the first; later callers' contexts are otherwise ignored.
        synchronized (DatabaseHelper.class) {
            Context applicationContext = context.getApplicationContext();
            if (instance == null) {
                synchronized (DatabaseHelper.class) {
                    if (instance == null) {
                        instance = new DatabaseHelper(applicationContext);
                    }
                }
            }
            return instance;
        }

    }

    @Override
    public void close() {
        super.close();

        for (String key : daoMap.keySet()) {
            daoMap.remove(key);
        }
    }

    /**
     * Looks up by simple class name and, when absent, asks OrmLite and stores the result;
     * synchronized so two threads cannot both create and store a DAO for one class.
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();

        if (daoMap.containsKey(className)) {
            dao = daoMap.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daoMap.put(className, dao);
        }
        return dao;
    }


    /**
     * A SQLException is printed and swallowed, so a failed create leaves the database without the
     * event table and queries against it then fail.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {

            TableUtils.createTable(connectionSource, GATAEventBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * oldVersion and newVersion are ignored: any version change drops the table, ignoring errors
     * if it is absent, and rebuilds it from the current GATAEventBean mapping.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, GATAEventBean.class, true);

            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


}
