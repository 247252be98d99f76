/*
 * Calls OaidFetcher.fetch on a pool thread, with the owning DeviceReporter as both context source
 * and listener.
 */
package com.quadatix.android.gatasdkbase.report;

import com.quadatix.android.gatasdkbase.util.system.OaidFetcher;

class OaidRunnable implements Runnable{
    final DeviceReporter owner;
    OaidRunnable(DeviceReporter owner){
        this.owner=owner;
    }
    @Override
    public void run() {
        OaidFetcher.fetch(owner.context, owner);
    }
}
