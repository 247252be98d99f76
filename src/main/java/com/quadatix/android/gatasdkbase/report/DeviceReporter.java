/*
 * Gathers device ids and then reports device info and the app list. startIdFetch fetches the
 * advertising id directly on Android O and later; on older versions OaidRunnable fetches the OAID
 * on the thread pool, and onOaidReady stores it before fetching the advertising id. onAdIdReady
 * stores that id, then stores and schedules the device event, then the app list. reportAppStart is
 * separate and uses the session start time.
 */
package com.quadatix.android.gatasdkbase.report;

import android.content.Context;
import android.os.Build;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.Prefs;
import com.quadatix.android.gatasdkbase.util.StringUtil;
import com.quadatix.android.gatasdkbase.util.ThreadPool;
import com.quadatix.android.gatasdkbase.util.game.SessionTimer;
import com.quadatix.android.gatasdkbase.util.system.AdIdFetcher;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.quadatix.android.gatasdkbase.util.system.OaidFetcher;

public class DeviceReporter extends EventReporter implements AdIdFetcher.AdIdListener,OaidFetcher.OaidListener{
    /**
     * Package-private so that OaidRunnable can pass it to OaidFetcher.
     */
    Context context;

    public DeviceReporter(Context context){
        this.context = context;
    }

    /**
     * 在线程池中执行OaidRunnable
     */
    private void fetchInBackground(){
        try{
            ThreadPool.getInstance().execute(new OaidRunnable(this));
        } catch(Exception e){
            GATALogger.exception(e);
        }
    }

    public void reportDeviceInfo() {
        // Device info uses data type 0.
        GATAEventBean bean = createEvent(context, 0);
        String firstOpen = Prefs.getFirstOpenFlag(context);
        // The first report after the flag is stored is marked YES, and the flag is written then,
        // so later reports are marked NO while the preference persists.
        if ( StringUtil.isEmpty( firstOpen ) ) {
            bean.setFirstOpen( GATAConstant.GATAFirstOpen.YES.getFlag() );
            Prefs.setFirstOpenFlag( context, GATAConstant.GATAFirstOpen.YES.getFlag() );
        } else {
            bean.setFirstOpen( GATAConstant.GATAFirstOpen.NO.getFlag() );
        }
        bean.setLanguage(GATADevice.getSystemLanguage(context));
        bean.setImei(GATADevice.getImeis(context));
        bean.setAndroidId(GATADevice.getAndroidID(context));
        sendAndSchedule(context, bean, 0);
    }

    /**
     * The app's start (type 20), at the session start time; called on the first foreground.
     */
    public void reportAppStart() {
        GATAEventBean bean = createEvent(context, GATAConstant.DATA_TYPE_APP_START);
        bean.setBeginTime(SessionTimer.getInstance().getSessionStartTime());
        sendAndSchedule(context, bean, GATAConstant.DATA_TYPE_APP_START);
    }

    @Override
    public void onAdIdReady(String adid) {
        GATADevice.setADID(context, adid);
        reportDeviceInfo();
        // The app list is reported after the device event, once the advertising id is known.
        new AppListReporter().reportAppList(context);
    }

    public void startIdFetch(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            new AdIdFetcher().fetch(context, this);
        } else{
            fetchInBackground();
        }
    }

    @Override
    public void onOaidReady(String oaid) {
        GATADevice.setOAID(context, oaid);
        new AdIdFetcher().fetch(context, this);
    }
}
