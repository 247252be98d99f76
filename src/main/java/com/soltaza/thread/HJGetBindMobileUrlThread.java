/*
 * Fetches the data for the bind-mobile web page of one role. run() signs preid, game, server, role
 * and the session's user id, and posts them while a loading dialog is shown. The handler then gets
 * GET_BINDMOBILEURL_SUCCESS with the server's data object, or GET_BINDMOBILEURL_FAILED. Request
 * and answer handling match the announcement and gift-code requests; only the endpoint, parameters
 * and message codes differ.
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

public class HJGetBindMobileUrlThread implements Runnable {
    private HJUserInfo mHJUserInfo;
    private HJInitInfo mHJInitInfo;
    private Handler mHandler;
    private String gameId, serverId, roleId;

    public HJGetBindMobileUrlThread(HJInitInfo initInfo, HJUserInfo userInfo, Handler handler, String gameId, String serverId, String roleId) {
        this.mHJInitInfo = initInfo;
        this.mHJUserInfo = userInfo;
        this.mHandler = handler;
        this.gameId = gameId;
        this.serverId = serverId;
        this.roleId = roleId;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("preid", mHJUserInfo.getPreid());
        params.put("game_id", gameId);
        params.put("server_id", serverId);
        params.put("role_id", roleId);
        // user_id is read from the session at run time, not passed in by the caller.
        params.put("user_id", mHJUserInfo.getUserId());

        String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey());
        params.put("sign", hj_sign);

        mHandler.sendEmptyMessage(HJApi.SHOW_LOADING);
        String response = HJHttpManager.getInstance().post(HJConstant.url(HJConstant.HJ_GET_BIND_MOBILE_URL), params);
        HJLog.d("get bind mobile url:" + response);
        // On every path, loading is hidden before any result message is sent.
        mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);

        if (TextUtils.isEmpty(response)) {
            mHandler.sendEmptyMessage(HJApi.GET_BINDMOBILEURL_FAILED);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            // A nonzero retCode fails with retMsg as message.obj, so the handler can show the
            // server's reason.
            if (retCode != 0) {
                Message message = mHandler.obtainMessage();
                message.what = HJApi.GET_BINDMOBILEURL_FAILED;
                message.obj = json.optString("retMsg");
                mHandler.sendMessage(message);
                return;
            }
            // A missing data object makes toString throw below, which ends in
            // GET_BINDMOBILEURL_FAILED with no message.
            json = json.optJSONObject("data");
            Bundle bundle = new Bundle();
            // web_url carries the whole data object as JSON text.
            bundle.putString("web_url", json.toString());
            Message message = mHandler.obtainMessage();
            message.what = HJApi.GET_BINDMOBILEURL_SUCCESS;
            message.setData(bundle);
            mHandler.sendMessage(message);
        } catch (Exception e) {
            HJLog.exception(e);
            mHandler.sendEmptyMessage(HJApi.GET_BINDMOBILEURL_FAILED);
        }
    }
}
