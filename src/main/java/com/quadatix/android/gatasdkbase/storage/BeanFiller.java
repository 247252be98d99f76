/*
 * Populates a GATAEventBean in place from three sources: device probes, app metadata and the
 * current game user. Each method returns the same bean it was given, so calls can be chained, and
 * together they set the getters that BaseBean.init later reads. The device and app fillers do
 * nothing when the context is null, while the user filler never touches the context.
 */
package com.quadatix.android.gatasdkbase.storage;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.manager.SessionManager;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.quadatix.android.gatasdkbase.util.game.GameUserManager;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;

public class BeanFiller {

    /**
     * With a null context the bean is returned untouched, so every device field keeps its prior
     * value. Platform is fixed to android and bundleId is the package name, which BaseBean.init
     * feeds into the signature.
     */
    public static GATAEventBean fillDeviceInfo(Context context, GATAEventBean eventBean) {
        if (context == null) {
            return eventBean;
        }
        eventBean.setDeviceId(GATADevice.getDeviceId(context));
        eventBean.setDeviceBrand(GATADevice.getDeviceBrand(context));
        eventBean.setMac(GATADevice.getMac(context));
        eventBean.setDeviceOs(GATADevice.getOs());
        eventBean.setDeviceResolution(GATADevice.getResolution(context));
        eventBean.setDeviceType(GATADevice.getDeviceType(context));
        eventBean.setNetworkType(GATADevice.getNetworkType(context));
        eventBean.setOperator(GATADevice.getOperator(context));
        eventBean.setPlatform("android");
        eventBean.setAdId(GATADevice.getADID(context));
        eventBean.setCuid(GATADevice.getCuid(context));
        eventBean.setBundleId(context.getPackageName());
        eventBean.setIp(GATADevice.getIp(context));
        eventBean.setOaId(GATADevice.getOAID(context));
        return eventBean;
    }



    /**
     * Sets appId, channel, version name and tag from the app's game info; appVersion here is the
     * version name, not a version code.
     */
    public static GATAEventBean fillAppInfo(Context context, GATAEventBean eventBean) {
        if (context == null) {
            return eventBean;
        }
        eventBean.setAppId(GATAGameInfo.getAppId(context));
        eventBean.setChannel(GATAGameInfo.getChannel(context));
        eventBean.setAppVersion(GATAGameInfo.getVersionName(context));
        eventBean.setTag1(GATAGameInfo.getTag(context));
        return eventBean;
    }

    /**
     * Leaves the user fields unset when GameUserManager returns no user, and the session id is
     * only attached when a user exists. The context argument is unused.
     */
    public static GATAEventBean fillUserInfo(Context context, GATAEventBean eventBean) {
        GATAUserBean gataUser = GameUserManager.getInstance().getUser();
        if (gataUser != null) {
            eventBean.setGaeaId(gataUser.getGaeaId());
            eventBean.setSoleId(gataUser.getSoleId());
            eventBean.setAccountId(gataUser.getAccountId());
            eventBean.setServerId(gataUser.getServerId());
            eventBean.setLevelId(gataUser.getLevelId());
            eventBean.setSession(SessionManager.getInstance().getSessionId());
        }

        return eventBean;
    }


}
