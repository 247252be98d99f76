package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class HJGetAreaCodesThread implements Runnable {
    private HJUserInfo mHJUserInfo;
    private HJInitInfo mHJInitInfo;
    private Handler mHandler;

    public HJGetAreaCodesThread(HJInitInfo initInfo, HJUserInfo userInfo, Handler handler) {
        this.mHJInitInfo = initInfo;
        this.mHJUserInfo = userInfo;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("preid", mHJUserInfo.getPreid());
        params.put("login_token", mHJUserInfo.getToken());

        String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey());
        params.put("sign", hj_sign);

        mHandler.sendEmptyMessage(10001);
        String response = HJHttpManager.getInstance().post(HJConstant.url(HJConstant.HJ_GET_AREACODES), params);
        HJLog.d("get areacodes:" + response);
        mHandler.sendEmptyMessage(10002);

        if (TextUtils.isEmpty(response)) {
            mHandler.sendEmptyMessage(15002);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            if (retCode != 0) {
                mHandler.sendEmptyMessage(15002);
                return;
            }
            // The game gets the server's data as it is.
            Bundle bundle = new Bundle();
            bundle.putString("areacodes", json.getJSONObject("data").toString());
            Message message = mHandler.obtainMessage();
            message.what = 15001;
            message.setData(bundle);
            mHandler.sendMessage(message);
        } catch (Exception e) {
            HJLog.exception(e);
            mHandler.sendEmptyMessage(15002);
        }
    }
}
