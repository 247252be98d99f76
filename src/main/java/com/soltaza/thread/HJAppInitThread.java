/*
 * Runs off the main thread. It signs the package id, udid and version code, and brackets the
 * blocking post with SHOW_LOADING and HIDE_LOADING on the handler. An empty body, a nonzero
 * retCode, a missing data object or unparsable JSON all end in the failure message. Otherwise the
 * fields of data go out as strings in one message's Bundle.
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
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts the app init to the platform and hands its switches to the handler as 11001, or 11002 on
 * any failure (the handler retries then).
 */
public class HJAppInitThread implements Runnable {
    private HJInitInfo mHJInitInfo;
    private String udid;
    private String versionCode;
    private Handler mHandler;

    public HJAppInitThread(HJInitInfo initInfo, String udid, String versionCode, Handler handler) {
        this.mHJInitInfo = initInfo;
        this.udid = udid;
        this.versionCode = versionCode;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", mHJInitInfo.getHjPackageId());
        params.put("udid", udid);
        params.put("version_code", versionCode);

        // The sign is computed before it is added, so it covers only the three other parameters.
        String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey());
        params.put("sign", hj_sign);

        mHandler.sendEmptyMessage(HJApi.SHOW_LOADING);
        String response = HJHttpManager.getInstance().post(HJConstant.url(HJConstant.HJ_appInit_URL), params);
        HJLog.d("app init:" + response);
        mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);

        if (TextUtils.isEmpty(response)) {
            mHandler.sendEmptyMessage(HJApi.APP_INIT_FAILED);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // optInt yields 0 for a missing or non-numeric retCode, which passes this check.
            int retCode = json.optInt("retCode");
            if (retCode != 0) {
                mHandler.sendEmptyMessage(HJApi.APP_INIT_FAILED);
                return;
            }
            // getJSONObject throws when data is absent or not an object, and the catch turns that
            // into the failure message.
            json = json.getJSONObject("data");
            // The switches stay strings: HJApi.handleAppInitData counts only "1" (and "2" for a
            // forced update) as on.
            Bundle bundle = new Bundle();
            // optString gives "" for a missing key, so an absent switch reaches the handler as ""
            // and not null. Some Bundle keys differ from the JSON names (is_open_forum becomes
            // isOpenForum), and the handler must read the Bundle names.
            bundle.putString("preid", json.optString("preid"));
            bundle.putString("isOpenForum", json.optString("is_open_forum"));
            bundle.putString("afs_start", json.optString("afs_start"));
            bundle.putString("pop_windows", json.optString("pop_windows"));
            bundle.putString("pop_activity", json.optString("pop_activity"));
            bundle.putString("needUpdate", json.optString("need_update"));
            bundle.putString("updateURL", json.optString("update_url"));
            Message message = Message.obtain();
            message.what = HJApi.APP_INIT_SUCCESS;
            message.setData(bundle);
            mHandler.sendMessage(message);
        } catch (Exception e) {
            HJLog.exception(e);
            mHandler.sendEmptyMessage(HJApi.APP_INIT_FAILED);
        }
    }
}
