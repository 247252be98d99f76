/*
 * Replays Huawei in-app purchases that are owned but not yet consumed, and checks each one's RSA
 * signature before it is used. budan asks the IAP client for owned consumable purchases and
 * verifies each entry with doCheck against the payment public key from HJInitInfo. Each verified
 * entry in state 0 is handed to consumeGoods. consumeGoods first queues a server report on
 * HJTaskServerUtil, and only consumes the purchase with Huawei once that report succeeds. If the
 * report fails, the purchase stays owned and is returned again by a later obtainOwnedPurchases.
 */
package com.soltaza.wrapper.imp;

import android.content.Context;
import android.text.TextUtils;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJRoleInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJLog;
import com.soltaza.wrapper.util.HJTaskServerUtil;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.support.log.common.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

import org.json.JSONException;

public class HMSSDKUtil {
    /**
     * 华为 校验签名
     */
    public static boolean doCheck(String content, String sign, String pubKey, String signatureAlgorithm) {
        // Falls back to SHA256WithRSA when the purchase result gives no algorithm name.
        if (TextUtils.isEmpty(signatureAlgorithm)) {
            signatureAlgorithm = "SHA256WithRSA";
        }
        // A missing signature or key returns false instead of throwing. A null content is not
        // checked here: getBytes throws a NullPointerException, which the RuntimeException clause
        // rethrows.
        if (sign == null) {
            return false;
        }
        // 公鑰不存在時，回傳false
        if (pubKey == null) {
            return false;
        }
        try {
            // 應用公鑰與演算法參數產生金鑰填充物件
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // pubKey must be Base64 text of an X.509 SubjectPublicKeyInfo RSA key. Anything else
            // makes generatePublic throw InvalidKeySpecException, which ends in false.
            byte[] encodedKey = Base64.decode(pubKey);
            PublicKey pubkey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signature = Signature.getInstance(signatureAlgorithm);
            signature.initVerify(pubkey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            byte[] bsign = Base64.decode(sign);
            return signature.verify(bsign);

        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 补单
     */
    public static void budan(Context context, HJInitInfo hjInitInfo, HJUserInfo hjUserInfo, HJRoleInfo mGameUserInfo) {
        HJLog.d("budan");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // Price type 0 asks Huawei IAP for consumable products only, so subscriptions and
        // non-consumables are not replayed here.
        ownedPurchasesReq.setPriceType(0);
        // The query is asynchronous, so budan returns at once and the listeners run later.
        Task<OwnedPurchasesResult> task = Iap.getIapClient(context).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                HJLog.d("budan onSuccess");
                if(result == null){
                    HJLog.d("budan onSuccess result is null");
                    return;
                }
                List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                if(inAppPurchaseDataList == null || inAppPurchaseDataList.isEmpty()){
                    HJLog.d("budan onSuccess inAppPurchaseDataList is null");
                    return;
                }
                HJLog.d("budan onSuccess inAppPurchaseDataList.size:" + inAppPurchaseDataList.size());
                for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                    String inAppPurchaseData = inAppPurchaseDataList.get(i);
                    // Signatures are matched to purchase data by index, so entry i of both lists
                    // must describe the same purchase.
                    String InAppSignature = result.getInAppSignature().get(i);
                    // 验签
                    String signatureAlgorithm = result.getSignatureAlgorithm();
                    boolean validateResult = doCheck(inAppPurchaseData, InAppSignature, hjInitInfo.getPay_rsa_public(), signatureAlgorithm);
                    if(validateResult){
                        HJLog.d("budan 验签成功");
                        try {
                            // Parses the purchase JSON. A JSONException skips only this entry, and
                            // the loop continues with the next one.
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            // 获取支付状态，只处理状态0（已购买未消耗）的订单
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            if (purchaseState == 0) {
                                consumeGoods(context,hjInitInfo,hjUserInfo,mGameUserInfo,inAppPurchaseDataBean);
                            }
                        } catch (JSONException e) {
                        }
                    }else{
                        HJLog.d("budan 验签失败");
                        // The first failed signature stops the whole loop, so any later purchases
                        // in the list wait for another budan call.
                        break;
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                HJLog.d("budan onFailure");
                HJLog.exception(e);
            }
        });
    }
    /**
     * 消耗商品
     *
     */
    public static void consumeGoods(Context context, HJInitInfo hjInitInfo, HJUserInfo hjUserInfo, HJRoleInfo mGameUserInfo, InAppPurchaseData inAppPurchaseDataBean) {
        // The Huawei consume call sits inside the server-report listener. This order means a
        // purchase is consumed only after the server has accepted it, which keeps an unreported
        // purchase available for budan.
        // The role may not be submitted yet (pay allows that); its ids are then left out.
        HJTaskServerUtil.getInstance().tast(new HWPayCallbackThread(hjInitInfo.getHjPackageId(),hjUserInfo.getToken(),mGameUserInfo == null ? null : mGameUserInfo.getZoneId(),mGameUserInfo == null ? null : mGameUserInfo.getRoleId(),hjInitInfo.getCpKey(),inAppPurchaseDataBean,new HWPayCallbackThread.OnHWPayCallbackListener() {
            @Override
            public void onPayCallbackSuccess() {
                ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
                // The purchase token tells Huawei which owned purchase to consume.
                req.setPurchaseToken(inAppPurchaseDataBean.getPurchaseToken());
                Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(context).consumeOwnedPurchase(req);
                task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                    @Override
                    public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                        HJLog.d("consumeGoods onSuccess");
                    }
                })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // A failed consume is only logged, and the purchase stays owned,
                                // so budan will see it again.
                                HJLog.d("consumeGoods onFailure");
                                HJLog.exception(e);
                            }
                        });
            }
        }));
    }
}
