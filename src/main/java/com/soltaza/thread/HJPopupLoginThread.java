package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.HJApi;
import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJRoleInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the platform for the popups of one location ("login_before", "login_after", ...) and
 * hands a non-empty list on as 14001 with "popStr", the JSON array of {img_url, url} that
 * HJPopActiveDialogManager shows. It runs in the background: no loading dialog, and nothing is
 * sent when there is no popup or the call fails.
 */
public class HJPopupLoginThread implements Runnable {
    private HJInitInfo mHJInitInfo;
    private HJUserInfo mHJUserInfo;
    private HJRoleInfo mHJRoleInfo;
    private String location;
    private Handler mHandler;

    public HJPopupLoginThread(HJInitInfo initInfo, HJUserInfo userInfo, HJRoleInfo roleInfo, String location, Handler handler) {
        this.mHJInitInfo = initInfo;
        this.mHJUserInfo = userInfo;
        this.mHJRoleInfo = roleInfo;
        this.location = location;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        request(HJConstant.url(HJConstant.HJ_POP_LOGIN), mHJInitInfo, mHJUserInfo, mHJRoleInfo, location, mHandler);
    }

    static void request(String url, HJInitInfo initInfo, HJUserInfo userInfo, HJRoleInfo roleInfo, String location, Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("preid", userInfo.getPreid());
        params.put("location", location);
        // Before login there is no user, and before submitRoleData no role: those fields are left
        // out, and so take no part in the signature.
        if (!TextUtils.isEmpty(userInfo.getUserId())) {
            params.put("user_id", userInfo.getUserId());
        }
        if (roleInfo != null && !TextUtils.isEmpty(roleInfo.getRoleId())) {
            params.put("role_id", roleInfo.getRoleId());
        }
        if (roleInfo != null && !TextUtils.isEmpty(roleInfo.getZoneId())) {
            params.put("server_id", roleInfo.getZoneId());
        }

        String hj_sign = HJGameUtil.getHJSign(params, initInfo.getHjPublicKey());
        params.put("sign", hj_sign);

        String response = HJHttpManager.getInstance().post(url, params);
        HJLog.d("popup " + location + ":" + response);
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("retCode") != 0) {
                return;
            }
            JSONArray list = json.getJSONObject("data").optJSONArray("list");
            if (list == null || list.length() == 0) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("popStr", list.toString());
            Message message = Message.obtain();
            message.what = HJApi.POP_ACTIVE_SUCCESS;
            message.setData(bundle);
            handler.sendMessage(message);
        } catch (Exception e) {
            HJLog.exception(e);
        }
    }
}
