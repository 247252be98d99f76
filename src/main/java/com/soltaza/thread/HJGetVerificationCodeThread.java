/*
 * Requests an SMS verification code for a mobile number on a background thread and reports the
 * outcome through the handler. The preid, login token and mobile are signed with the init info's
 * public key, and the post is bracketed by SHOW_LOADING and HIDE_LOADING. The reply's retCode then
 * selects one of several empty messages.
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

public class HJGetVerificationCodeThread implements Runnable {
    private HJUserInfo mHJUserInfo;
    private HJInitInfo mHJInitInfo;
    private String mobile;
    private Handler mHandler;

    public HJGetVerificationCodeThread(HJInitInfo initInfo, HJUserInfo userInfo, Handler handler, String mobile) {
        this.mHJInitInfo = initInfo;
        this.mHJUserInfo = userInfo;
        this.mHandler = handler;
        this.mobile = mobile;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("preid", mHJUserInfo.getPreid());
        params.put("login_token", mHJUserInfo.getToken());
        params.put("mobile", mobile);

        // The signature covers only the three request fields, because sign is inserted after it is
        // computed.
        String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey());
        params.put("sign", hj_sign);

        mHandler.sendEmptyMessage(HJApi.SHOW_LOADING);
        String response = HJHttpManager.getInstance().post(HJConstant.url(HJConstant.HJ_GET_VERIFICATIONCODE), params);
        HJLog.d("get verificationcode:" + response);
        mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);

        if (TextUtils.isEmpty(response)) {
            mHandler.sendEmptyMessage(HJApi.GET_VERIFICAITIONCODE_FAILED);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A reply without retCode reads as 0 and so reports success.
            int retCode = json.optInt("retCode");
            // Four specific server codes map to their own handler constants before the generic
            // nonzero check. For example, retCode 500030 yields
            // GET_VERIFICAITIONCODE_FREQUENT_SMS, while any other nonzero code such as 1 yields
            // GET_VERIFICAITIONCODE_FAILED. A new specific code must be placed above the retCode
            // != 0 branch, or it is never reached.
            if (retCode == 500029) {
                mHandler.sendEmptyMessage(HJApi.GET_VERIFICAITIONCODE_MOBILE_INVALID);
            } else if (retCode == 500030) {
                mHandler.sendEmptyMessage(HJApi.GET_VERIFICAITIONCODE_FREQUENT_SMS);
            } else if (retCode == 500037) {
                mHandler.sendEmptyMessage(HJApi.GET_VERIFICAITIONCODE_ACCOUNT_HAS_BOUND);
            } else if (retCode == 500038) {
                mHandler.sendEmptyMessage(HJApi.GET_VERIFICAITIONCODE_MOBILE_BE_BOUND);
            } else if (retCode != 0) {
                mHandler.sendEmptyMessage(HJApi.GET_VERIFICAITIONCODE_FAILED);
            } else {
                mHandler.sendEmptyMessage(HJApi.GET_VERIFICATIONCODE_SUCCESS);
            }

        } catch (Exception e) {
            HJLog.exception(e);
            // A reply that is not valid JSON lands here and is reported as the generic failure.
            mHandler.sendEmptyMessage(HJApi.GET_VERIFICAITIONCODE_FAILED);
        }
    }
}
