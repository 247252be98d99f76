/*
 * Creates a payment order on the server on a background thread and hands the resulting order data
 * to the handler. run gathers fields from the pay, user and init info plus the udid, signs them
 * with the public key and posts them. It sends message 10001 before the request and 10002 after
 * it. A retCode of 0 sends 13002 with the order fields in a bundle. A pay-limit code sends 13003
 * and 500057 sends 13004, both with retMsg; 500011 sends 12008 and 500023 sends 13005. Any other
 * nonzero code, or an empty reply, sends 13001.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.http.HJHttpResultCode;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HJOrderThread implements Runnable {
    private HJPayInfo mHJPayInfo;
    private HJUserInfo mHjUserInfo;
    private HJInitInfo mHJInitInfo;
    private Handler mHandler;
    private String udid;

    public HJOrderThread(HJPayInfo payInfo, HJUserInfo mHjUserInfo, HJInitInfo mHJInitInfo, Handler handler, String udid) {
        this.mHJPayInfo = payInfo;
        this.mHjUserInfo = mHjUserInfo;
        this.mHJInitInfo = mHJInitInfo;
        this.mHandler = handler;
        this.udid = udid;
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("package_id", mHJInitInfo.getHjPackageId());
            params.put("preid", mHjUserInfo.getPreid());
            params.put("login_token", mHjUserInfo.getToken());
            params.put("role_id", mHJPayInfo.getRoleId());
            params.put("server_id", mHJPayInfo.getServerId());
            params.put("role_level", mHJPayInfo.getRoleLevel());
            params.put("udid", udid);
            // amount is the string form of getMoneyAmount; a null currency makes toString throw,
            // which the catch reports as 13001.
            params.put("amount", String.valueOf(mHJPayInfo.getMoneyAmount()));
            params.put("currency", mHJPayInfo.getCurrency().toString());
            params.put("good_id", mHJPayInfo.getProductId());
            params.put("good_name", mHJPayInfo.getProductName());
            params.put("game_order_id", mHJPayInfo.getGameOrder());
            params.put("pay_ext", mHJPayInfo.getPayExt());
            params.put("order_platform", "android");
            // is_test is 2 when the init info is in debug mode and 1 otherwise.
            params.put("is_test", mHJInitInfo.isDebug() ? "2" : "1");

            // The signature covers every field put above; sign itself is added afterwards.
            String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey());
            params.put("sign", hj_sign);
            mHandler.sendEmptyMessage(10001);
            String response = HJHttpManager.getInstance().post(HJConstant.url(HJConstant.HJ_order_URL), params);
            mHandler.sendEmptyMessage(10002);

            if (TextUtils.isEmpty(response)) {
                mHandler.sendEmptyMessage(13001);
                return;
            }
            JSONObject retJson = new JSONObject(response);
            int retCode = retJson.optInt("retCode");
            if (retCode != 0) {
                // The pay-limit check runs first, so if isLimitPay accepted 500057, 500011 or
                // 500023, the pay-limit branch would win.
                if (HJHttpResultCode.isLimitPay(retCode)) {
                    String retMsg = retJson.optString("retMsg");
                    Message message = Message.obtain();
                    message.what = 13003;
                    Bundle bundle = new Bundle();
                    bundle.putString("retMsg", retMsg);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                    return;
                } else if (500057 == retCode) {
                    String retMsg = retJson.optString("retMsg");
                    Message message = Message.obtain();
                    message.what = 13004;
                    Bundle bundle = new Bundle();
                    bundle.putString("retMsg", retMsg);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                    return;
                } else if (500011 == retCode) {
                    mHandler.sendEmptyMessage(12008);
                    return;
                } else if (500023 == retCode) {
                    mHandler.sendEmptyMessage(13005);
                    return;
                }
                else {
                    mHandler.sendEmptyMessage(13001);

                    return;
                }
            }
            // If data is absent this is null, the next line throws, and the catch sends 13001.
            retJson = retJson.optJSONObject("data");
            String hjOrderId = retJson.optString("hj_order_id");
            String cpOrderId = retJson.optString("cp_order_id");
            String HjOrderTime = retJson.optString("time");
            String hjSign = retJson.optString("sign");
            String extra = retJson.optString("extra");
            String channel_good_id = retJson.optString("channel_good_id");
            // These bundle keys are what the handler reads; for example, the reply's hj_order_id
            // is stored as hjOrderId and its time as HjOrderTime.
            Bundle data = new Bundle();
            data.putString("hjOrderId", hjOrderId);
            data.putString("cpOrderId", cpOrderId);
            data.putString("HjOrderTime", HjOrderTime);
            data.putString("hjSign", hjSign);
            data.putString("extra", extra);
            data.putString("channel_good_id", channel_good_id);
            Message message = new Message();
            message.what = 13002;
            message.setData(data);
            mHandler.sendMessage(message);
        } catch (Exception e) {
            HJLog.e(e.toString(), e);
            // An exception during the post skips the 10002 send above, so 10002 is sent here. An
            // exception thrown after that point makes 10002 arrive twice, and one thrown before
            // 10001 sends 10002 without it.
            mHandler.sendEmptyMessage(10002);
            mHandler.sendEmptyMessage(13001);

        }
    }
}
