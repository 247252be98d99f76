// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
// Billing that answers unpaid: a purchase starts the cashier page (the intent
// "com.huawei.hms.iap.PAY" with the request's productId, developerPayload and priceType), and
// nothing here answers it. A page result without "returnCode" 0 is a cancel (60000). A result
// with returnCode 0 carries "inAppPurchaseData" and "inAppDataSignature" as the page signed them;
// it is kept as owned until consumed. Owned purchases start empty.
package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.hms.HmsStandIn;

public class IapClient {
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    private final Context context;

    IapClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Always succeeds in this stub, whereas the HMS client fails this check when no HUAWEI ID is
     * signed in.
     */
    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.forResult(new IsEnvReadyResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent page = new Intent(ACTION_PAY)
                .putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload())
                .putExtra("priceType", req.getPriceType());
        return Task.forResult(new PurchaseIntentResult(new Status(0, "success", page)));
    }

    /**
     * Recording the purchase in local preferences while parsing is this stub's own ownership
     * store, whereas HMS keeps owned purchases on Huawei's server.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        int returnCode = data.getIntExtra("returnCode", 60000);
        String purchase = data.getStringExtra("inAppPurchaseData");
        String signature = data.getStringExtra("inAppDataSignature");
        if (returnCode != 0 || purchase == null || signature == null) {
            return new PurchaseResultInfo(returnCode == 0 ? 60000 : returnCode, null, null, null);
        }
        try {
            JSONArray owned = owned();
            owned.put(new JSONObject().put("data", purchase).put("signature", signature));
            HmsStandIn.prefs(context).edit().putString("owned", owned.toString()).apply();
        } catch (Exception e) {
            return new PurchaseResultInfo(-1, null, null, null);
        }
        return new PurchaseResultInfo(0, purchase, signature, data.getStringExtra("signatureAlgorithm"));
    }

    /**
     * The request is ignored, so purchases of every price type come back together with no
     * continuation token, whereas HMS returns only the requested priceType.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        JSONArray owned = owned();
        for (int i = 0; i < owned.length(); i++) {
            data.add(owned.optJSONObject(i).optString("data"));
            signatures.add(owned.optJSONObject(i).optString("signature"));
        }
        return Task.forResult(new OwnedPurchasesResult(data, signatures, null));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        JSONArray owned = owned();
        for (int i = 0; i < owned.length(); i++) {
            try {
                if (new InAppPurchaseData(owned.optJSONObject(i).optString("data")).getPurchaseToken()
                        .equals(req.getPurchaseToken())) {
                    owned.remove(i);
                    HmsStandIn.prefs(context).edit().putString("owned", owned.toString()).apply();
                    return Task.forResult(new ConsumeOwnedPurchaseResult());
                }
            } catch (Exception ignored) {
                // an unreadable entry is not the one asked for
            }
        }
        return Task.forException(new IapApiException(new Status(60051, "not owned")));
    }

    private JSONArray owned() {
        try {
            return new JSONArray(HmsStandIn.prefs(context).getString("owned", "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
