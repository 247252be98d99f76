package com.soltaza.thread;

import android.os.Handler;
import android.text.TextUtils;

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

        String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey());
        params.put("sign", hj_sign);

        mHandler.sendEmptyMessage(10001);
        String response = HJHttpManager.getInstance().post(HJConstant.url(HJConstant.HJ_BIND_MOBILE), params);
        HJLog.d("bind mobile:" + response);
        mHandler.sendEmptyMessage(10002);

        if (TextUtils.isEmpty(response)) {
            mHandler.sendEmptyMessage(15010);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            if (retCode == 500029) {
                mHandler.sendEmptyMessage(15011);
            } else if (retCode == 500030) {
                mHandler.sendEmptyMessage(15012);
            } else if (retCode == 500037) {
                mHandler.sendEmptyMessage(15013);
            } else if (retCode == 500038) {
                mHandler.sendEmptyMessage(15014);
            } else if (retCode != 0) {
                mHandler.sendEmptyMessage(15010);
            } else {
                mHandler.sendEmptyMessage(15009);
            }
        } catch (Exception e) {
            HJLog.exception(e);
            mHandler.sendEmptyMessage(15010);
        }
    }
}
