/*
 * Tests the HMS channel of HJWrapper through the helpers of HJTestSupport: init, login,
 * awaitStarted, awaitResult, awaitDialog and count drive the wrapper and watch the results it
 * delivers to the game. The test answers the pages the wrapper starts, sign-in and the IAP pay
 * page, by feeding results back into the activity. It checks the local SDK server's request counts
 * and stored orders. Paid purchases are signed with the private key matching the configured public
 * key, so only data built and left unchanged by paidResult passes the signature check.
 */
package com.soltaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.dialog.HJAlertDialog;
import com.soltaza.wrapper.dialog.HJPrivacyAgreementDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import standin.hms.HmsStandIn;

/**
 * The Huawei channel through HJWrapper: login, pay, re-delivery, logout and the float window,
 * with the HMS stand-in and the SDK server stand-in. This test plays Huawei's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class HJHuaweiTest extends HJTestSupport {
    /** The private half of the settings' pay_rsa_public: only a test can sign a paid purchase. */
    private static final String PAY_PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQDvXFfC6V2EaCZ0LG2X/tHKp58fc7z17dkIVF3BY1K2nM9lIQ6Swfy99LlYbFr74+umJqH0xUFDWMFEVV2nx1sR/jwW0vsRxJmDzgeUgljO2gUV4ZAEuMQIQLvpScvoBn6US3P4X826FJ+bMgMSboIM1PSlgMtvIXzKyK2ZzMl6TULrJHtcBw4DCqu0ud7wDUrpiM78TLiGkQnLJZF7B26Sk4oos7hL0/D1edoHWvWLU1YWi/YZiNJsN/LFsXyVxAEBT5K+MZ/K1nKO9cZPuvrcnqhWnA3UecaluCgeJO4VgClAcVIf3qRcKkb+G2o9QeITqLUvC+oTnHWIF0/L1rZRIiURSSIVotJGUWlFubPzBNDPrMVNUggS2AzULsAysBXCF9Ut7NWyHPrlTo8HS6J2MqLs2b1yTfmxZseHNoVQFLLTsOqfDFZvyGF8PXXWjmkqy2xhqKrJSzsGsuh9mVqhgmI5RYXjXUtY4s7deORRdDaIr1+dxo1pVAxtx4XHDHdamg+iRRqvi/EbL9V3H8Fp/LYqYo3JSOisl6o3Vu81oe+hjGVZk82ZTmKVEI82ruZaNZN85AyFi2hUSUn1zU5U/zDiBL/6vhbLuYH0BPVuPTo/Ch7RWavIvkZN6C49spwEYG4nphJWbEhgePYqFAVdLrI13I+RLV4q2e3TZxOukN3lLFraTvqpSUGYfGK75sYeFajCp4HIIPv6beejhmLZu/XXpE8RUknnxxQe5Ng+29Uff9I07FTaOfQrq2/ugiQQTPIPr3k98CAoI+sMqkBKSDkMGQxH6labnUTdzu2YybQjPL1Iro14iPYfSe2XMB5rZp4//eIE/V2YgdAGXUmlVIiuLZnHWZ9EGcIi7SXUfPHuQ8FjOQke96DxpRRadv3BBc2W18sx5AwEsrt7hFONMR9IzaQI28NxkfMvVXVczOgGcaJk5rI3k+aqeR3beNbEwmiJo85q9PCBk3WsErCQDrEaaH013rPL0Onaiw1j4ChUunIfXhOngqTes5E0lfZrfhHBhRtxN7xFqiaMC/crbQLKkDjsBXT+DV8peypPv6nUjh2kojhzWSti8WcOzq7F4cdo2GvEhBIdpvaicSfEUuILrUScFpQdXQeOyXttYcOlfMoCAbFMh35Ma+3xu+L2G67hpKTcemIGwkvsE231qfix/4EzelQyPQ8+nllH0s0K2wBlSUZlpABSk2MEQIOC8N14ZjGVGKZoNbc5FmcvNjThg0SL4GA3LP3zSICOlpHGijA7PiPy0SLRQDp9E5CWcBSrQh4i7UG6EaajKvJvYSk5R4Z4JbcL5DGXayBB+XWpgEmc/r1fHJE8M72t+GTYQa1lgi6wQhF+p+2FxHU0/lZ8yfr5UwLfTcc52drWq3eqVs5RBuUHiFF4tdKq8baI+tVVqm1Xgj5UR0fCjFRypOnDwPihLLlr6hznJuKxIfiUoAjeZjlUKNj2jgHt667MBhUU4kbm1c0RMA+Lomtpdyp+zjTOJJ8a9jGzEBKISDfNL2QItX8D/mZy9awOsGQYLIvraO5F/uUIN7PDoJCzYCQh+j9CbZBAJu==";

    /**
     * Order request the game passes to pay; tests make variants by replacing text, such as
     * moneyAmount 6 to 0, so the exact spelling of that field matters.
     */
    private static final String PAY = "{\"moneyAmount\":6,\"productId\":\"gem_60\",\"productName\":\"60 gems\","
            + "\"gameOrder\":\"G-1\",\"roleId\":\"r-77\",\"serverId\":\"s-3\",\"roleLevel\":\"12\"}";

    @Test
    public void loginSignsInPostsLoginAndDeliversTheUser() throws Exception {
        init();
        // login() returns the data delivered with the login result, parsed here as the user JSON.
        JSONObject user = new JSONObject(login());
        // Exactly one request to sdk/login for one sign-in.
        assertEquals(1, server.getRequestCount("sdk/login"));
        assertEquals("huawei", user.getString("channel"));
        assertFalse(user.getString("userId").isEmpty());
        assertFalse(user.getString("token").isEmpty());
        assertTrue(wrapper.isLogin);
    }

    @Test
    public void refusedLoginDeliversFailureAndShowsTheMessage() {
        init();
        // Makes the server refuse login with code 500024 and this message, which the dialog must
        // show verbatim.
        server.setLoginLimit(500024, "登录维护中");
        wrapper.login();
        Intent page = awaitStarted("com.huawei.hms.account.SIGN_IN");
        // Answers the sign-in page with RESULT_OK, so the refusal comes from the server, not the
        // page.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(page, Activity.RESULT_OK, new Intent());
        awaitResult(2);
        HJAlertDialog dialog = awaitDialog(HJAlertDialog.class);
        assertEquals("登录维护中", ((TextView) view(dialog, "hj_alertdialog_content")).getText().toString());
        // No result with code 1, the code lastLoginUser reads user data from, was delivered.
        assertEquals(0, count(1));
    }

    @Test
    public void failedSilentSignInDeliversLoginFailed() {
        init();
        // The silent_sign_in_error pref written before login makes silent sign-in fail with 2005,
        // with no page to answer.
        HmsStandIn.prefs(activity).edit().putInt("silent_sign_in_error", 2005).commit();
        wrapper.login();
        awaitResult(2);
        assertEquals(0, count(1));
    }

    @Test
    public void aNewUserOnTheDeviceAgreesToThePrivacyTermsFirst() throws Exception {
        init();
        String first = new JSONObject(login()).getString("userId");
        wrapper.logout();
        // A different player id makes the next login a new user on this device, which raises the
        // privacy dialog; cleared in finally so other tests keep the default.
        System.setProperty("hms.playerId", "900086000002");
        try {
            wrapper.login();
            HJPrivacyAgreementDialog dialog = awaitDialog(HJPrivacyAgreementDialog.class);
            // Still one login while the dialog is open: the second login waits for agreement.
            assertEquals(1, count(1));
            agreePrivacy(dialog);
            await("second login", () -> count(1) == 2);
            assertFalse(first.equals(lastLoginUser()));
        } finally {
            System.clearProperty("hms.playerId");
        }
    }

    private String lastLoginUser() throws Exception {
        String data = null;
        for (Object[] r : results) {
            // Keeps the data of the last result with code 1, so after several logins it gives the
            // newest user.
            data = (int) r[0] == 1 ? (String) r[2] : data;
        }
        return new JSONObject(data).getString("userId");
    }

    @Test
    public void payIsRefusedBeforeLoginForZeroAmountAndForARefusedToken() {
        init();
        wrapper.pay(activity, PAY);
        // Before login, pay answers at once with code -2.
        assertEquals(1, count(-2));
        login();
        // A zero amount is refused the same way, before any order request, as the zero sdk/order
        // count shows.
        wrapper.pay(activity, PAY.replace("\"moneyAmount\":6", "\"moneyAmount\":0"));
        assertEquals(2, count(-2));
        assertEquals(0, server.getRequestCount("sdk/order"));
        // With a token the server rejects, pay ends in a logout result, the last one delivered.
        HJUserInfo.getInstance().setToken("expired");
        wrapper.pay(activity, PAY);
        awaitResult(4);
        assertEquals(HJResultCode.LOGOUT_SUCCESS.toString(), results.get(results.size() - 1)[1]);
    }

    @Test
    public void payAgainWhileTheOrderLoadsIsRefusedAndTheFirstOrderGoesOn() throws Exception {
        init();
        login();
        wrapper.pay(activity, PAY);
        // Runs main-looper tasks one at a time until HJApi reports loading, sleeping 5 ms when
        // idle so background work can post; the 15 s deadline bounds the loop.
        ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (!HJApi.IsLoading() && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        // This second pay lands while the first order is loading and is answered with PAY_ING.
        wrapper.pay(activity, PAY);
        assertEquals(HJResultCode.PAY_ING.toString(), results.get(results.size() - 1)[1]);
        assertEquals("gem_60", awaitStarted(IapClient.ACTION_PAY).getStringExtra("productId"));
        // One order request: the refused second pay never reached the server, while the first went
        // on to open the pay page.
        assertEquals(1, server.getRequestCount("sdk/order"));
    }

    @Test
    public void unpaidPurchaseIsCancelledAndAForgedOneFails() throws Exception {
        loginWithRole();
        wrapper.pay(activity, PAY);
        Intent page = awaitStarted(IapClient.ACTION_PAY);
        assertEquals("gem_60", page.getStringExtra("productId"));
        // Cancelling the pay page yields result 12.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, new Intent());
        awaitResult(12);

        wrapper.pay(activity, PAY);
        page = awaitStarted(IapClient.ACTION_PAY);
        Intent paid = paidResult(page);
        // Changes price after signing, so the signature no longer matches the data; the result is
        // 11, with no callback request and no delivery.
        paid.putExtra("inAppPurchaseData", new JSONObject(paid.getStringExtra("inAppPurchaseData")).put("price", 1).toString());
        org.robolectric.Shadows.shadowOf(activity).receiveResult(page, Activity.RESULT_OK, paid);
        awaitResult(11);
        assertEquals(0, server.getRequestCount("callback/huaweinew/index"));
        assertEquals(0, count(10));
    }

    @Test
    public void paidPurchaseIsCheckedReportedConsumedAndDelivered() throws Exception {
        init();
        login();
        wrapper.pay(activity, PAY);
        Intent page = awaitStarted(IapClient.ACTION_PAY);
        // The wrapper passes its server order id as developerPayload, which ties the page, the
        // server's order and the delivered result together.
        String orderId = page.getStringExtra("developerPayload");
        assertNotNull(server.getOrder(orderId));
        org.robolectric.Shadows.shadowOf(activity).receiveResult(page, Activity.RESULT_OK, paidResult(page));
        JSONObject order = new JSONObject(awaitResult(10));
        assertEquals(orderId, order.getString("orderId"));
        // Polling until nothing is owned shows the purchase was consumed after delivery.
        await("consumed", () -> ownedPurchases() == 0);
        // '1' shows the server recorded payment for this order.
        assertEquals("1", server.getOrder(orderId).get("paid"));
    }

    @Test
    public void ownedPurchaseIsRedeliveredAfterRoleLogin() throws Exception {
        loginWithRole();
        wrapper.pay(activity, PAY);
        Intent page = awaitStarted(IapClient.ACTION_PAY);
        String orderId = page.getStringExtra("developerPayload");
        // the purchase went through while its result never reached the game
        Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(paidResult(page));
        assertEquals(1, ownedPurchases());
        // No payment is recorded yet, so the later change can only come from the re-delivery.
        assertNull(server.getOrder(orderId).get("paid"));

        // A role login makes the wrapper find the owned purchase, report it and consume it.
        wrapper.submitRoleData(activity, "loginRole", ROLE);
        await("re-delivered", () -> ownedPurchases() == 0);
        assertEquals("1", server.getOrder(orderId).get("paid"));
        // Re-delivery settles the order with the server without delivering a pay result to the
        // game.
        assertEquals(0, count(10));
    }

    @Test
    public void logoutSwitchAndFloatWindowFollowTheGameAndTheActivity() {
        init();
        login();
        wrapper.logout();
        awaitResult(4);
        wrapper.switchAccount();
        // switchAccount produces a second code 4 result, the same code as logout.
        await("switch", () -> count(4) == 2);

        wrapper.removeFlowView(activity);
        await("hidden", () -> !buoyShown());
        wrapper.createFlowView(activity);
        await("shown", this::buoyShown);
        // The float window follows the activity: hidden on pause, shown again on resume once
        // createFlowView has run.
        controller.pause();
        await("hidden on pause", () -> !buoyShown());
        controller.resume();
        await("shown on resume", this::buoyShown);
    }

    @Test
    public void heartbeatRunsOnlyWhileTheActivityIsStarted() {
        init();
        login();
        wrapper.afsStart("afs-1");
        await("first report", () -> server.getRequestCount("sdk/active_report") == 1);
        controller.pause().stop();
        // Advances the main looper two minutes while stopped; no report may be sent in that time.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
        assertEquals(1, server.getRequestCount("sdk/active_report"));
        // Start alone, without resume, is enough for the heartbeat to report again.
        controller.start();
        await("report after start", () -> server.getRequestCount("sdk/active_report") == 2);
    }

    private boolean buoyShown() {
        // The float window counts as shown while a view tagged BuoyClient.TAG is in the decor
        // view.
        return ((ViewGroup) activity.getWindow().getDecorView()).findViewWithTag(BuoyClient.TAG) != null;
    }

    private void loginWithRole() {
        init();
        login();
        wrapper.submitRoleData(activity, "loginRole", ROLE);
    }

    private int ownedPurchases() {
        // Asks the IAP client for the purchases still owned, that is, not yet consumed.
        return Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq()).getResult()
                .getInAppPurchaseDataList().size();
    }

    /** What Huawei's cashier page answers for a paid purchase: its data, signed. */
    private static Intent paidResult(Intent page) throws Exception {
        // Purchase data built from the page's extras; token and pay order id are derived from
        // developerPayload, e.g. 'pt-' plus the order id, so each order gets its own.
        String data = new JSONObject()
                .put("productId", page.getStringExtra("productId"))
                .put("developerPayload", page.getStringExtra("developerPayload"))
                .put("purchaseToken", "pt-" + page.getStringExtra("developerPayload"))
                .put("payOrderId", "hw-" + page.getStringExtra("developerPayload"))
                .put("price", 600)
                .put("purchaseState", 0)
                .toString();
        // Signs the exact UTF-8 bytes of the data string with SHA256withRSA and the PKCS#8 key
        // decoded from Base64; any later edit of the string, as in the forged test, breaks the
        // match.
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PAY_PRIVATE_KEY))));
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        // returnCode 0, with data and signature in the extras the IAP client parses from the
        // result intent.
        return new Intent().putExtra("returnCode", 0).putExtra("inAppPurchaseData", data)
                .putExtra("inAppDataSignature", Base64.getEncoder().encodeToString(signature.sign()));
    }
}
