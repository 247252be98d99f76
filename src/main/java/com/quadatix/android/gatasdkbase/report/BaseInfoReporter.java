/*
 * Stores a base-info event carrying the device IP, but only when the current user has an account
 * id. The event is stored without a scheduling call.
 */
package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.StringUtil;
import com.quadatix.android.gatasdkbase.util.game.GameUserManager;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;

public class BaseInfoReporter extends EventReporter {
    /**
     * Created lazily by the first getInstance call and shared by every later caller.
     */
    private static BaseInfoReporter instance;

    public static BaseInfoReporter getInstance() {
        if (instance == null) {
            instance = new BaseInfoReporter();
        }
        return instance;
    }

    public void reportBaseInfo(Context cxt) {
        GATALogger.d("create base data");
        GATAUserBean user = GameUserManager.getInstance().getCurrentUser();

        // With no user, or an empty account id, nothing is stored.
        if(user == null || StringUtil.isEmpty(user.getAccountId())) {
            return;
        }

        GATAEventBean bean = createEvent(cxt, GATAConstant.DATA_TYPE_BASE_INFO);
        bean.setIp(GATADevice.getIp(cxt));

        send(cxt, bean);
    }
}
