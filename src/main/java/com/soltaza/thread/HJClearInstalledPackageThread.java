package com.soltaza.thread;

import android.content.Context;

import com.soltaza.wrapper.util.HJLog;

import java.io.File;

/**
 * Deletes the finished update packages (".apk") that HJUpdateAPK leaves in its download folder;
 * once the app has come up again they are installed. A ".apkpart" download in progress stays, so
 * it can still be resumed.
 */
public class HJClearInstalledPackageThread implements Runnable {
    private Context mContext;

    public HJClearInstalledPackageThread(Context context) {
        this.mContext = context;
    }

    @Override
    public void run() {
        try {
            File dir = mContext.getExternalFilesDir("download");
            File[] files = dir == null ? null : dir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".apk")) {
                    HJLog.d("delete " + file.getName() + ":" + file.delete());
                }
            }
        } catch (Exception e) {
            HJLog.exception(e);
        }
    }
}
