/*
 * Reports a payment event for SolarEngine to HJConstant.solarEngineEventPushUrl on a background
 * thread. run assembles the order and account fields, adds fixed platform and currency values, and
 * includes each device identifier only when it is non-empty. It signs the map with the supplied
 * key and posts it between SHOW_LOADING and HIDE_LOADING. The handler gets
 * SOLARENGINE_EVENT_SUCCESS when retCode is 0. It gets SOLARENGINE_EVENT_FAILED for an empty
 * reply, a nonzero code or an exception.
 */
package com.soltaza.thread;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.HJApi;
import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HJSolarEngineEventThread implements Runnable {
    private String order_id;
    private String distinct_id;
    private String account_id;
    private String game_id;
    private String ua;
    private String package_name;
    private String amount;
    private String role_id;
    private String android_id;
    private String oaid;
    private String uuid;
    private String imei;
    private String gaid;
    /**
     * Key passed to HJGameUtil.getHJSign; it is not itself sent as a parameter.
     */
    private String sign_key;
    private Handler mHandler;

    public HJSolarEngineEventThread(String order_id, String distinct_id, String account_id, String game_id, String ua, String package_name, String amount, String role_id, String android_id, String oaid, String uuid, String imei, String gaid, String sign_key, Handler mHandler) {
        this.order_id = order_id;
        this.distinct_id = distinct_id;
        this.account_id = account_id;
        this.game_id = game_id;
        this.ua = ua;
        this.package_name = package_name;
        this.amount = amount;
        this.role_id = role_id;
        this.android_id = android_id;
        this.oaid = oaid;
        this.uuid = uuid;
        this.imei = imei;
        this.gaid = gaid;
        this.sign_key = sign_key;
        this.mHandler = mHandler;
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("order_id", order_id);
            params.put("distinct_id", distinct_id);
            params.put("account_id", account_id);
            params.put("game_id", game_id);
            params.put("ua", ua);
            // platform and currency are constants: every event goes out as platform 1 with
            // currency CNY, whatever the amount string represents.
            params.put("platform", "1");
            params.put("package_name", package_name);
            params.put("amount", amount);
            params.put("currency", "CNY");
            // Optional identifiers are left out rather than sent empty, so the signed set varies
            // by device. For example, a device with only an oaid sends oaid and none of role_id,
            // android_id, uuid, imei or gaid.
            if (!TextUtils.isEmpty(role_id)) {
                params.put("role_id", role_id);
            }
            if (!TextUtils.isEmpty(android_id)) {
                params.put("android_id", android_id);
            }
            if (!TextUtils.isEmpty(oaid)) {
                params.put("oaid", oaid);
            }
            if (!TextUtils.isEmpty(uuid)) {
                params.put("uuid", uuid);
            }
            if (!TextUtils.isEmpty(imei)) {
                params.put("imei", imei);
            }
            if (!TextUtils.isEmpty(gaid)) {
                params.put("gaid", gaid);
            }
            String hj_sign = HJGameUtil.getHJSign(params, sign_key);
            params.put("sign", hj_sign);

            mHandler.sendEmptyMessage(HJApi.SHOW_LOADING);
            String response = HJHttpManager.getInstance().post(HJConstant.solarEngineEventPushUrl, params);
            mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);

            if (TextUtils.isEmpty(response)) {
                mHandler.sendEmptyMessage(HJApi.SOLARENGINE_EVENT_FAILED);
                return;
            }

            JSONObject retJson = new JSONObject(response);
            // A reply with no retCode reads as 0 and counts as success.
            int retCode = retJson.optInt("retCode");
            if (retCode != 0) {
                mHandler.sendEmptyMessage(HJApi.SOLARENGINE_EVENT_FAILED);
                return;
            }

            Message message = new Message();
            message.what = HJApi.SOLARENGINE_EVENT_SUCCESS;
            mHandler.sendMessage(message);

        } catch (Exception e) {
            HJLog.e(e.toString(), e);
            // HIDE_LOADING is sent again here because an exception during the post skips the send
            // above; if the exception came later, it arrives twice.
            mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);
            mHandler.sendEmptyMessage(HJApi.SOLARENGINE_EVENT_FAILED);
        }
    }
}
