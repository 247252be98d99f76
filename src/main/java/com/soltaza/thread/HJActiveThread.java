/*
 * Runs on a worker thread and reaches the UI only through the Handler. It builds the request from
 * the init info, the user's preid and login token and the typed code, then signs it. It brackets
 * the blocking post with SHOW_LOADING and HIDE_LOADING, then sends one result message.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.HJApi;
import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the activation code the user typed: 12007 completes the login, 12006 carries the
 * server's refusal (the dialog opens again), 12005 is any other failure.
 */
public class HJActiveThread implements Runnable {
    private HJInitInfo mHJInitInfo;
    private HJUserInfo mHJUserInfo;
    private Handler mHandler;
    private String activeCode;

    public HJActiveThread(HJInitInfo initInfo, HJUserInfo userInfo, Handler handler, String activeCode) {
        this.mHJInitInfo = initInfo;
        this.mHJUserInfo = userInfo;
        this.mHandler = handler;
        this.activeCode = activeCode;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", mHJInitInfo.getHjPackageId());
        params.put("preid", mHJUserInfo.getPreid());
        params.put("login_token", mHJUserInfo.getToken());
        params.put("active_code", activeCode);

        // The sign covers the four parameters put so far, because it is computed before sign is
        // added; a parameter added after this line is not covered.
        String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey());
        params.put("sign", hj_sign);

        // HIDE_LOADING is sent before any result on every path, and the handler takes messages in
        // send order, so the loader closes before the result is handled.
        mHandler.sendEmptyMessage(HJApi.SHOW_LOADING);
        String response = HJHttpManager.getInstance().post(HJConstant.url(HJConstant.HJ_active_URL), params);
        HJLog.d("active:" + response);
        mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);

        if (TextUtils.isEmpty(response)) {
            mHandler.sendEmptyMessage(HJApi.CHECK_ACTIVE_FAILED);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when retCode is missing or not a number, so such a body counts as
            // success.
            int retCode = json.optInt("retCode");
            if (retCode == 0) {
                mHandler.sendEmptyMessage(HJApi.HJ_LOGIN_SUCCESS);
                return;
            }
            Bundle bundle = new Bundle();
            // optString gives "" for a missing retMsg, so the receiver may get an empty message.
            bundle.putString("retMsg", json.optString("retMsg"));
            Message message = Message.obtain();
            message.what = HJApi.ACTIVE_FAILED;
            message.setData(bundle);
            mHandler.sendMessage(message);
        } catch (Exception e) {
            HJLog.exception(e);
            mHandler.sendEmptyMessage(HJApi.CHECK_ACTIVE_FAILED);
        }
    }
}
