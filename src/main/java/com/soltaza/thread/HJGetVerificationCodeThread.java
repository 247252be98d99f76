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

        String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey());
        params.put("sign", hj_sign);

        mHandler.sendEmptyMessage(10001);
        String response = HJHttpManager.getInstance().post(HJConstant.url(HJConstant.HJ_GET_VERIFICATIONCODE), params);
        HJLog.d("get verificationcode:" + response);
        mHandler.sendEmptyMessage(10002);

        if (TextUtils.isEmpty(response)) {
            mHandler.sendEmptyMessage(15004);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            if (retCode == 500029) {
                mHandler.sendEmptyMessage(15005);
            } else if (retCode == 500030) {
                mHandler.sendEmptyMessage(15006);
            } else if (retCode == 500037) {
                mHandler.sendEmptyMessage(15007);
            } else if (retCode == 500038) {
                mHandler.sendEmptyMessage(15008);
            } else if (retCode != 0) {
                mHandler.sendEmptyMessage(15004);
            } else {
                mHandler.sendEmptyMessage(15003);
            }

        } catch (Exception e) {
            HJLog.exception(e);
            mHandler.sendEmptyMessage(15004);
        }
    }
}
