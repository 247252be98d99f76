/*
 * Sends a TapTap ad event to HJConstant.taptapEventPushUrl on a background thread. run picks
 * fields by event type and adds the device model, brand and OS release from Build. It signs the
 * map with the init info's TapTap event key and posts it between SHOW_LOADING and HIDE_LOADING.
 * The handler receives TAPTAP_EVENT_SUCCESS, with the event type in its bundle, when retCode is 0.
 * Otherwise it receives TAPTAP_EVENT_FAILED.
 */
package com.soltaza.thread;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.HJApi;
import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJRoleInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HJTapTapAdEventThread implements Runnable {
    private String event_type;
    private String oaid;
    private String android_id;
    private String user_agent;
    private String order_id;
    private HJInitInfo mHJInitInfo;
    /**
     * Pay info is read only for event type 3, and user and role info only for types 2 and 3, so
     * other types never touch them.
     */
    private HJPayInfo mHJPayInfo;
    private HJUserInfo mHjUserInfo;
    private HJRoleInfo mHjRoleInfo;
    private Handler mHandler;

    public HJTapTapAdEventThread(String event_type, String oaid, String android_id, String user_agent, String order_id, HJInitInfo mHJInitInfo, HJPayInfo mHJPayInfo, HJUserInfo mHjUserInfo, HJRoleInfo mHjRoleInfo, Handler mHandler) {
        this.event_type = event_type;
        this.oaid = oaid;
        this.android_id = android_id;
        this.user_agent = user_agent;
        this.order_id = order_id;
        this.mHJInitInfo = mHJInitInfo;
        this.mHJPayInfo = mHJPayInfo;
        this.mHjUserInfo = mHjUserInfo;
        this.mHjRoleInfo = mHjRoleInfo;
        this.mHandler = mHandler;
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("oaid", oaid);
            params.put("game_id", mHJInitInfo.getGameId());

            // event_type must be non-null, since a null here throws and is reported as
            // TAPTAP_EVENT_FAILED. Type 1, for example, sends only oaid, game_id, event_type, the
            // optional ids and the device fields.
            if (event_type.equals("3")) {
                params.put("order_id", order_id);
                params.put("amount", String.valueOf(mHJPayInfo.getMoneyAmount()));
            }
            if (event_type.equals("2") || event_type.equals("3")) {
                params.put("user_id", mHjUserInfo.getUserId());
                params.put("role_id", mHjRoleInfo.getRoleId());
            }
            params.put("event_type", event_type);
            // android_id and ua are left out when empty instead of being sent blank.
            if (!TextUtils.isEmpty(android_id)) {
                params.put("android_id", android_id);
            }
            if (!TextUtils.isEmpty(user_agent)) {
                params.put("ua", user_agent);
            }
            params.put("device_model", Build.MODEL);
            params.put("device_brand", Build.BRAND);
            params.put("os_version", Build.VERSION.RELEASE);
            // The signature uses the TapTap event key, not the public key used by the other
            // requests.
            String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getTaptapEventKey());
            params.put("sign", hj_sign);

            mHandler.sendEmptyMessage(HJApi.SHOW_LOADING);
            String response = HJHttpManager.getInstance().post(HJConstant.taptapEventPushUrl, params);
            mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);
            if (TextUtils.isEmpty(response)) {
                mHandler.sendEmptyMessage(HJApi.TAPTAP_EVENT_FAILED);
                return;
            }
            JSONObject retJson = new JSONObject(response);
            int retCode = retJson.optInt("retCode");
            if (retCode != 0) {
                mHandler.sendEmptyMessage(HJApi.TAPTAP_EVENT_FAILED);
                return;
            }

            Message message = new Message();
            message.what = HJApi.TAPTAP_EVENT_SUCCESS;
            Bundle bundle = new Bundle();
            // The event type is echoed back so the receiver can tell which event succeeded.
            bundle.putString("event_type", event_type);
            message.setData(bundle);
            mHandler.sendMessage(message);
        } catch (Exception e) {
            HJLog.e(e.toString(), e);
            // HIDE_LOADING is repeated because an exception during the post skips the send above;
            // an exception after it makes HIDE_LOADING arrive twice.
            mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);
            mHandler.sendEmptyMessage(HJApi.TAPTAP_EVENT_FAILED);
        }
    }
}
