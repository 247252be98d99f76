/*
 * Asks the server for the current user's login data and reports the outcome to the caller through
 * a Handler. run() builds a form map from the HJUserInfo, signs it with the public key from
 * HJInitInfo, and posts it. The Handler gets SHOW_LOADING before the request and HIDE_LOADING
 * after it. It then gets one outcome: success with a Bundle, login limit, invalid preid, or
 * GET_USERINFO_FAILED.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.HJApi;
import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.http.HJHttpResultCode;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HJUserInfoThread implements Runnable {
    private HJInitInfo mHJInitInfo;
    private HJUserInfo mHJUserInfo;
    private Handler mHandler;

    public HJUserInfoThread(HJUserInfo hjUserInfo, HJInitInfo initInfo, Handler handler) {
        mHJInitInfo = initInfo;
        mHJUserInfo = hjUserInfo;
        mHandler = handler;
    }

    @Override
    public void run() {
        Map<String, String> map = new HashMap<>();
        map.put("package_id", mHJUserInfo.getHjPackageId());
        map.put("preid", mHJUserInfo.getPreid());
        map.put("cp_login_token", mHJUserInfo.getToken());
        // user_id and login_ext are left out entirely when empty, rather than sent as empty
        // strings, so they are not part of the signed content either.
        if (!TextUtils.isEmpty(mHJUserInfo.getUserId())) {
            map.put("user_id", mHJUserInfo.getUserId());
        }
        if (!TextUtils.isEmpty(mHJUserInfo.getExt())) {
            map.put("login_ext", mHJUserInfo.getExt());
        }
        // The signature is computed over the map before "sign" itself is added, so every other put
        // must come before this line or that field goes out unsigned.
        String sign = HJGameUtil.getHJSign(map, mHJInitInfo.getHjPublicKey());
        map.put("sign", sign);
        mHandler.sendEmptyMessage(HJApi.SHOW_LOADING);
        String result = HJHttpManager.getInstance().post(HJConstant.url(HJConstant.HJ_userInfo_URL), map);
        // HIDE_LOADING is sent whatever the result, so the loading indicator is cleared before any
        // outcome message arrives.
        mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);
        if (TextUtils.isEmpty(result)) {
            mHandler.sendEmptyMessage(HJApi.GET_USERINFO_FAILED);
            return;
        }

        try {
            // A non-JSON body throws here and ends in the catch below, like an empty response.
            JSONObject jsonObject = new JSONObject(result);
            // optInt gives 0 when retCode is missing or not a number, so such a reply is taken
            // down the success branch.
            int retCode = jsonObject.optInt("retCode");
            if (retCode == 0) {
                // On success, "data" and its "user_info" must both be objects; if either is
                // absent, getJSONObject throws JSONException and the catch below sends 12002.
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                // optString yields "" for missing keys, so the Bundle values are never null.
                String isActive = jsonObjectData.optString("is_active");
                String token = jsonObjectData.optString("login_token");
                JSONObject jsonObjectUserInfo = jsonObjectData.getJSONObject("user_info");
                String userId = jsonObjectUserInfo.optString("user_id");
                String ext = jsonObjectUserInfo.optString("login_ext");

                Message msg = Message.obtain();
                msg.what = HJApi.GET_USERINFO_SUCCESS;
                Bundle data = new Bundle();
                data.putString("is_active", isActive);
                data.putString("login_token", token);
                // The Bundle keys "userId" and "extra" differ from the JSON names; receivers must
                // read these keys.
                data.putString("userId", userId);
                data.putString("extra", ext);
                msg.setData(data);
                mHandler.sendMessage(msg);
            } else if (HJHttpResultCode.isLimitLogin(retCode)) {
                // 账号被限制登录
                String retMsg = jsonObject.optString("retMsg");
                Message msg = Message.obtain();
                msg.what = HJApi.LOGIN_LIMIT;
                Bundle data = new Bundle();
                data.putString("retMsg", retMsg);
                msg.setData(data);
                mHandler.sendMessage(msg);
            } else if (HJHttpResultCode.ERROR_PREID_INVALID == retCode) {
                mHandler.sendEmptyMessage(HJApi.HJ_PREID_INVALID);
            } else {
                mHandler.sendEmptyMessage(HJApi.GET_USERINFO_FAILED);
            }
        } catch (JSONException e) {
            HJLog.e(e.toString());
            mHandler.sendEmptyMessage(HJApi.GET_USERINFO_FAILED);
        }
    }
}
