/*
 * Process-wide uncaught-exception hook. It turns a throwable and each of its causes into one
 * stack-trace string and stores that through EventStore as a DATA_TYPE_ERROR event filled with user,
 * device and app info. init records the previously installed default handler before installing
 * this one, and after recording, each crash is passed on to that earlier handler. initBaseData is
 * also the path GATAAgent.setError uses to store errors.
 */
package com.quadatix.android.gatasdkbase;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.storage.BeanFiller;
import com.quadatix.android.gatasdkbase.storage.EventStore;
import com.quadatix.android.gatasdkbase.util.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 自定义统计异常处理类，捕获错误并上报
 *
 */
public class GATACrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    // CrashHandler实例
    private static GATACrashHandler instance;
    // 程序的Context对象
    private Context mContext;

    /** 保证只有一个CrashHandler实例 */
    private GATACrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static GATACrashHandler getInstance() {
        if (instance == null) {
            instance = new GATACrashHandler();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        // Captured before the replacement so that uncaughtException can forward to the earlier
        // handler; a repeated init keeps it rather than taking this handler itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
        }
        Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Recording runs first, so the event is stored before the earlier handler runs, which on
        // Android normally ends the process. The crash is passed on even if recording fails.
        try {
            handleException(ex);
        } finally {
            // 记录后交给系统默认的异常处理器; without one, the trace is printed as the JVM would
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 自定义错误处理,收集错误信息.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        recordCatchInfo(ex);

        return true;

    }

    public void initBaseData(Context context, String collapseError) {
        // Without a context nothing is stored, for example when a crash or setError happens before
        // GATAAgent.initGATA.
        if (context == null){
            return;
        }
        final EventStore eventStore = EventStore.getInstance(context);
        GATAEventBean eventBean = new GATAEventBean();
        eventBean.setDataType(GATAConstant.DATA_TYPE_ERROR);
        // 设置用户属性，app属性，device属性
        eventBean = BeanFiller.fillUserInfo(context, eventBean);
        eventBean = BeanFiller.fillDeviceInfo(context, eventBean);
        eventBean = BeanFiller.fillAppInfo(context, eventBean);
        // 设置时间
        eventBean.setBeginTime(System.currentTimeMillis());
        eventBean.setError(collapseError);
        eventStore.insertEvent(eventBean);
    }

    public void recordCatchInfo(Throwable ex) {
        recordCatchInfo(ex, "");
    }

    public void recordCatchInfo(Throwable ex, String additionalInfo) {
        String collapseError = "";
        StringBuffer sb = new StringBuffer();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Appends printStackTrace output for the exception and then for each cause in turn; a
        // two-level chain yields the outer trace followed by the cause's own trace.
        do {
            ex.printStackTrace(printWriter);
            ex = ex.getCause();
        } while (ex != null);
        printWriter.close();
        collapseError = writer.toString();
        sb.append(collapseError);
        // A non-empty note is appended on its own line after the traces.
        if (!StringUtil.isEmpty(additionalInfo)) {
            sb.append("\n备注信息：" + additionalInfo);
        }
        collapseError = sb.toString();
        // Falls back to GATAAgent's stored context when init was never called on this handler.
        if (mContext == null){
            mContext = GATAAgent.getCurrentContext();
        }
        initBaseData(mContext, collapseError);
    }

}
