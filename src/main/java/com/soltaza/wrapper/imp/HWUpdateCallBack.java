/*
 * Receives results from the Huawei update check and shows the update dialog when the returned
 * intent carries upgrade info. Status, fail cause and reason are read only for logging. The other
 * callbacks just log.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Intent;

import com.soltaza.wrapper.util.HJLog;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class HWUpdateCallBack implements CheckUpdateCallBack {
    /**
     * The activity is held weakly so that a pending check does not keep it alive. get() can return
     * null once the activity has been collected.
     */
    private WeakReference<Activity> weakMainActivity;

    private AppUpdateClient appUpdateClient;

    public HWUpdateCallBack(Activity apiActivity, AppUpdateClient appUpdateClient) {
        this.weakMainActivity = new WeakReference<Activity>(apiActivity);
        this.appUpdateClient = appUpdateClient;
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        HJLog.d("checkAppUpdate:onUpdateInfo");
        if (intent != null) {
            HJLog.d("checkAppUpdate:onUpdateInfo intent != null");
            // -1 is the default used when the intent lacks the extra.
            int status = intent.getIntExtra("status", -1);
            HJLog.d("checkAppUpdate:onUpdateInfo status:" + status);
            int rtnCode = intent.getIntExtra("failcause", -1);
            HJLog.d("checkAppUpdate:onUpdateInfo rtnCode:" + rtnCode);
            String reason = intent.getStringExtra("failreason");
            HJLog.d("checkAppUpdate:onUpdateInfo reason:" + reason);
            Serializable info = intent.getSerializableExtra("updatesdk_update_info");
            // The instanceof test also rules out null, so the inner null check is always true.
            if (info != null && info instanceof ApkUpgradeInfo) {
                ApkUpgradeInfo apkUpgradeInfo = (ApkUpgradeInfo) info;
                if (apkUpgradeInfo != null) {
                    // A false forceUpdate shows the dialog in its non-mandatory form.
                    boolean forceUpdate = false;
                    appUpdateClient.showUpdateDialog(weakMainActivity.get(), apkUpgradeInfo, forceUpdate);
                }
                HJLog.d("checkAppUpdate:onUpdateInfo apkUpgradeInfo");
            } else {
                // Reached when the intent has no ApkUpgradeInfo, which covers both a failed check
                // and no available update.
                HJLog.d("checkAppUpdate:onUpdateInfo failed");
            }
        }
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
        HJLog.d("checkAppUpdate:onMarketInstallInfo");
    }

    @Override
    public void onMarketStoreError(int i) {
        HJLog.d("checkAppUpdate:onMarketStoreError" + i);
    }

    @Override
    public void onUpdateStoreError(int i) {
        HJLog.d("checkAppUpdate:onUpdateStoreError" + i);
    }

}
