// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
// The update check answers "no update": status 3 and no upgrade info.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import standin.hms.HmsStandIn;

public class AppUpdateClient {
    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        HmsStandIn.post(() -> callBack.onUpdateInfo(new Intent().putExtra("status", 3)));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setMessage("A new version is available.")
                .setPositiveButton(android.R.string.ok, null).setCancelable(!forceUpdate).show();
    }
}
