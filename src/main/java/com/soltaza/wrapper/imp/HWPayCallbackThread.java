package com.soltaza.wrapper.imp;

import android.text.TextUtils;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;
import com.huawei.hms.iap.entity.InAppPurchaseData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts one verified Huawei purchase to the game server, off the caller's thread, as a
 * HJTaskServerUtil task.
 */
public class HWPayCallbackThread implements Runnable {
    // HJSDK游戏包id
    private String hjPackageId;

    // 登录后的用户token
    private String login_token;

    // 游戏的区服id
    private String server_id;

    // 游戏角色id
    private String role_id;

    /**
     * Secret passed to HJGameUtil.getHJSign to sign the request parameters. It is never sent
     * itself.
     */
    private String cpKey;

    /**
     * Source of the order ids, price, product, purchase token and account flag sent to the server.
     */
    private InAppPurchaseData inAppPurchaseDataBean;

    /**
     * Called only on a retCode of 0. It may be null, and then success is silent.
     */
    private OnHWPayCallbackListener payCallbackListener;
    public HWPayCallbackThread(String packageId, String login_token, String serverId, String roleId,String cpKey,InAppPurchaseData inAppPurchaseDataBean,
                               OnHWPayCallbackListener payCallbackListener) {
        this.hjPackageId = packageId;
        this.login_token = login_token;
        this.server_id = serverId;
        this.role_id = roleId;
        this.cpKey = cpKey;
        this.inAppPurchaseDataBean = inAppPurchaseDataBean;
        this.payCallbackListener = payCallbackListener;
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("package_id", hjPackageId);
            params.put("login_token", login_token);
            params.put("order_id", inAppPurchaseDataBean.getDeveloperPayload());// 华为支付是透传下单id
            params.put("cp_order_id", inAppPurchaseDataBean.getPayOrderId());
            params.put("amount", inAppPurchaseDataBean.getPrice()+"");
            params.put("server_id", server_id);
            params.put("role_id", role_id);
            params.put("good_id", inAppPurchaseDataBean.getProductId());
            params.put("purchase_token", inAppPurchaseDataBean.getPurchaseToken());
            params.put("account_flag", inAppPurchaseDataBean.getAccountFlag()+"");
            // The sign is computed before "sign" is put into the map, so it covers only the other
            // ten parameters.
            String hj_sign = HJGameUtil.getHJSign(params, cpKey);
            params.put("sign", hj_sign);

            // 支付回调地址 这个是HJ的支付回调
            String content = HJHttpManager.getInstance().post(HJConstant.url(HJConstant.HJ_Callback_URL_HW), params);
            HJLog.d("支付回调:" + content);

            // An empty response calls no listener, so the purchase stays unconsumed.
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject(content);
                // optInt returns 0 when retCode is missing or not numeric, so such a response also
                // counts as success.
                int retCode = jsonObject.optInt("retCode");
                if (retCode == 0) {
                    if(payCallbackListener != null){
                        payCallbackListener.onPayCallbackSuccess();
                    }
                }
            }
        } catch (Exception e) {
            // Network, JSON or signing exceptions are logged only. The listener is not called, so
            // the caller never consumes the purchase.
            HJLog.exception(e);
        }
    }

    public interface OnHWPayCallbackListener {
        void onPayCallbackSuccess();
    }
}
