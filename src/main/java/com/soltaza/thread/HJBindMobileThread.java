/*
 * Binds a mobile number to the signed-in account. run() signs the user's preid and login token
 * together with the number and code, then posts them to the bind endpoint. It reports to the
 * handler with SHOW_LOADING and HIDE_LOADING around the request, then one result message chosen
 * from the server's retCode.
 */
package com.soltaza.thread;

import android.os.Handler;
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
 * Binds the mobile number with the code from send_token. The server's codes are those of
 * HJGetVerificationCodeThread, in the same order: 500029 number invalid, 500030 code invalid,
 * 500037 account already bound, 500038 number bound to another account.
 */
public class HJBindMobileThread implements Runnable {
    private HJUserInfo mHJUserInfo;
    private HJInitInfo mHJInitInfo;
    private String mobile;
    private String code;
    private Handler mHandler;

    public HJBindMobileThread(HJInitInfo initInfo, HJUserInfo userInfo, Handler handler, String mobile, String code) {
        this.mHJInitInfo = initInfo;
        this.mHJUserInfo = userInfo;
        this.mHandler = handler;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("preid", mHJUserInfo.getPreid());
        params.put("login_token", mHJUserInfo.getToken());
        params.put("mobile", mobile);
        params.put("code", code);

        // The signature covers only the entries put so far, so "sign" is added after it and any
        // new parameter must be put before this line.
        String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey());
        params.put("sign", hj_sign);

        mHandler.sendEmptyMessage(HJApi.SHOW_LOADING);
        String response = HJHttpManager.getInstance().post(HJConstant.url(HJConstant.HJ_BIND_MOBILE), params);
        HJLog.d("bind mobile:" + response);
        // Loading is hidden before the result is sent, so the handler closes the dialog before it
        // reacts to the outcome.
        mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);

        // TextUtils.isEmpty treats a null body like an empty one, and both count as a plain
        // failure.
        if (TextUtils.isEmpty(response)) {
            mHandler.sendEmptyMessage(HJApi.BIND_MOBILE_FAILED);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when retCode is absent, so a JSON answer without it ends in
            // BIND_MOBILE_SUCCESS.
            int retCode = json.optInt("retCode");
            if (retCode == 500029) {
                mHandler.sendEmptyMessage(HJApi.BIND_MOBILE_MOBILE_INVALID);
            } else if (retCode == 500030) {
                mHandler.sendEmptyMessage(HJApi.BIND_MOBILE_VERIFACATION_INVALID);
            } else if (retCode == 500037) {
                mHandler.sendEmptyMessage(HJApi.BIND_MOBILE_ACCOUNT_HAS_BOUND);
            } else if (retCode == 500038) {
                mHandler.sendEmptyMessage(HJApi.BIND_MOBILE_MOBILE_BE_BOUND);
            } else if (retCode != 0) {
                mHandler.sendEmptyMessage(HJApi.BIND_MOBILE_FAILED);
            } else {
                mHandler.sendEmptyMessage(HJApi.BIND_MOBILE_SUCCESS);
            }
        } catch (Exception e) {
            HJLog.exception(e);
            mHandler.sendEmptyMessage(HJApi.BIND_MOBILE_FAILED);
        }
    }
}
