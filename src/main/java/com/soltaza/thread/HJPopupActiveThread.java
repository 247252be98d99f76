/*
 * run() passes the pop_activity endpoint, together with its stored init info, session, role and
 * location, to HJPopupLoginThread.request. That method does the signing, the post and the
 * POP_ACTIVE_SUCCESS message, so this class keeps only the inputs.
 */
package com.soltaza.thread;

import android.os.Handler;

import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJRoleInfo;
import com.soltaza.wrapper.bean.HJUserInfo;

/**
 * The activity popups of a location the game names; same request and answer as
 * HJPopupLoginThread, on pop_activity.
 */
public class HJPopupActiveThread implements Runnable {
    private HJInitInfo mHJInitInfo;
    private HJUserInfo mHJUserInfo;
    /**
     * May be null before submitRoleData; request then leaves role_id and server_id out of the
     * request and the signature.
     */
    private HJRoleInfo mHJRoleInfo;
    private String location;
    private Handler mHandler;

    public HJPopupActiveThread(HJInitInfo initInfo, HJUserInfo userInfo, HJRoleInfo roleInfo, String location, Handler handler) {
        this.mHJInitInfo = initInfo;
        this.mHJUserInfo = userInfo;
        this.mHJRoleInfo = roleInfo;
        this.location = location;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        HJPopupLoginThread.request(HJConstant.url(HJConstant.HJ_POP_ACTIVE), mHJInitInfo, mHJUserInfo, mHJRoleInfo, location, mHandler);
    }
}
