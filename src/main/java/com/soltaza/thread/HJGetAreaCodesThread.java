/*
 * Fetches the phone area codes for the signed-in user. run() signs preid and login token and posts
 * them while a loading dialog is shown. On success the handler gets GET_AREACODES_SUCCESS with the
 * data object's JSON under "areacodes". An empty body, a nonzero retCode or an unreadable answer
 * sends GET_AREACODES_FAILED instead.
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

        // The sign entry is added after signing, so the signature covers only preid and
        // login_token.
        String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey());
        params.put("sign", hj_sign);

        mHandler.sendEmptyMessage(HJApi.SHOW_LOADING);
        String response = HJHttpManager.getInstance().post(HJConstant.url(HJConstant.HJ_GET_AREACODES), params);
        HJLog.d("get areacodes:" + response);
        mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);

        // TextUtils.isEmpty covers a null body as well as an empty one.
        if (TextUtils.isEmpty(response)) {
            mHandler.sendEmptyMessage(HJApi.GET_AREACODES_FAILED);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            // Unlike the announcement and URL requests, a failure here carries no retMsg; the
            // handler gets an empty message.
            if (retCode != 0) {
                mHandler.sendEmptyMessage(HJApi.GET_AREACODES_FAILED);
                return;
            }
            // The game gets the server's data as it is.
            Bundle bundle = new Bundle();
            // getJSONObject throws when data is missing or not an object, and the catch turns that
            // into GET_AREACODES_FAILED.
            bundle.putString("areacodes", json.getJSONObject("data").toString());
            Message message = mHandler.obtainMessage();
            message.what = HJApi.GET_AREACODES_SUCCESS;
            message.setData(bundle);
            mHandler.sendMessage(message);
        } catch (Exception e) {
            HJLog.exception(e);
            mHandler.sendEmptyMessage(HJApi.GET_AREACODES_FAILED);
        }
    }
}
