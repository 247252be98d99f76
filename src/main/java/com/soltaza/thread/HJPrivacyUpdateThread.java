/*
 * Fetches privacy agreement update content from a caller-supplied URL on a background thread and
 * reports it to the handler with bare integer message codes. run signs a game id and a timestamp
 * with the private key through its own getHJSign, posts them, and checks retCode and the data
 * object. Message 1 is sent first. Then comes either 4, with arg1 set to agreement_version and obj
 * to update_content, or 3 on any failure.
 */
package com.soltaza.thread;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.util.HJLog;
import com.soltaza.wrapper.util.MD5Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HJPrivacyUpdateThread implements Runnable {
    private String privacyAgreementId;
    private String privacyAgreementUpdateUrl;
    private String privacyAgreementUpdatePrivateKey;
    private Handler mHandler;

    public HJPrivacyUpdateThread(String privacyAgreementId, String privacyAgreementUpdateUrl, String privacyAgreementUpdatePrivateKey, Handler handler) {
        this.privacyAgreementId = privacyAgreementId;
        this.privacyAgreementUpdateUrl = privacyAgreementUpdateUrl;
        this.privacyAgreementUpdatePrivateKey = privacyAgreementUpdatePrivateKey;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        mHandler.sendEmptyMessage(1);
        try {
            Map<String, String> params = new HashMap<>();
            params.put("game_id", privacyAgreementId);
            params.put("timestamp", "" + System.currentTimeMillis() / 100L);

            // Uses the local signer below, keyed by the private key passed in, rather than
            // HJGameUtil.
            String sign = getHJSign(params, privacyAgreementUpdatePrivateKey);
            params.put("sign", sign);

            String response = HJHttpManager.getInstance().post(privacyAgreementUpdateUrl, params);
            if (TextUtils.isEmpty(response)) {
                mHandler.sendEmptyMessage(3);
                return;
            }
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");
            if (retCode != 0) {
                mHandler.sendEmptyMessage(3);
                return;
            }
            json = json.optJSONObject("data");
            // A missing data object is checked explicitly and reported as 3, instead of relying on
            // an exception.
            if (json == null) {
                mHandler.sendEmptyMessage(3);
                return;
            }
            String updateData = json.optString("update_content");
            Message message = Message.obtain();
            message.what = 4;
            // optInt gives 0 when agreement_version is missing, and optString gives an empty
            // string when update_content is missing.
            message.arg1 = json.optInt("agreement_version");
            message.obj = updateData;
            mHandler.sendMessage(message);
        } catch (Exception e) {
            mHandler.sendEmptyMessage(3);
            HJLog.exception(e);
        } finally {
            // finally runs after each return above as well, so message 2 follows 3 or 4 on every
            // path.
            mHandler.sendEmptyMessage(2);
        }
    }


    /**
     * Builds a sorted query string of the non-empty entries, appends key= and the sign key, and
     * returns the lowercase MD5 of the result. For {timestamp="5", game_id="7"}, the hashed text
     * is game_id=7&timestamp=5&key= followed by the key. It returns null for a null or empty map,
     * or when hashing throws.
     */
    private String getHJSign(Map<String, String> map, String signKey) {
        String sign = null;
        StringBuilder sb;
        try {
            if (map != null && !map.isEmpty()) {
                Set<String> keys = map.keySet();
                Object[] keysa = keys.toArray();
                // Keys are sorted in String natural order, so the signature does not depend on
                // HashMap iteration order.
                Arrays.sort(keysa);
                sb = new StringBuilder();
                for (Object key : keysa) {
                    String value = map.get(key);
                    // Null and empty values are left out of the signed text entirely, key
                    // included.
                    if (value != null && value.length() > 0) {
                        sb.append(key);
                        sb.append("=");
                        sb.append(value);
                        sb.append("&");
                    }
                }
                // logged before the key is appended so the key never reaches the log
                HJLog.d(sb.toString());
                sb.append("key=");
                sb.append(signKey);
                sign = MD5Util.MD5(sb.toString()).toLowerCase();
            }
        } catch (Exception e) {
            HJLog.exception(e);
        }
        return sign;
    }
}
