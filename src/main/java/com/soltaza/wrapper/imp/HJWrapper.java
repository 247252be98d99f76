/*
 * Connects the wrapper's generic init, login, payment and lifecycle hooks to the HMS game, account
 * and in-app purchase SDKs, and reports each outcome to the game through callBackGame. Init runs
 * the JOS apps client first. Login waits for init, tries silent sign-in, falls back to a sign-in
 * activity, then loads the game player and fills the shared HJUserInfo before calling
 * HJApi.userInfo. Payment starts in orderSuccess, which stores the order, checks the IAP
 * environment, creates a purchase intent and finishes in onActivityResult, where the request code
 * picks the branch. Several steps run through activities, so their results arrive only in
 * onActivityResult.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.soltaza.HJApi;
import com.soltaza.wrapper.HJChannel;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.base.dao.HJBaseWrapper;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJLog;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance comes from getInstance. The private constructor keeps other code from
 * building a second wrapper with its own flags and clients.
 */
public class HJWrapper extends HJBaseWrapper {

    protected static final String TAG = HJWrapper.class.getName();

    /**
     * Set by orderSuccess before any IAP call. huaweiPay reads its order id as the developer
     * payload, and a verified purchase sends its JSON back to the game, so it must hold the
     * current order for the whole purchase flow.
     */
    private HJOrderInfo mHJOrderInfo;

    /**
     * Request codes passed to startActivityForResult and startResolutionForResult.
     * onActivityResult compares against each of them in turn, so the four values must stay
     * distinct from one another.
     */
    private final int requestcode_login = 3000;
    private final int requestcode_pay_not_login = 6666;
    private final int requestcode_pay_begin_success = 8888;
    private final int requestcode_pay_begin_failure = 9999;

    /**
     * These clients are created on first use and then reused. currentPlayer holds the last player
     * loaded by getGamePlayer.
     */
    private BuoyClient buoyClient;
    private Player currentPlayer;
    private PlayersClient playersClient;

    private static HJWrapper HJWrapperInstance = null;
    private HJWrapper() {
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists. The inner
     * check stops two threads that both saw null from creating two instances.
     */
    public static HJWrapper getInstance() {
        if (HJWrapperInstance == null) {
            synchronized (HJWrapper.class) {
                if (HJWrapperInstance == null) {
                    HJWrapperInstance = new HJWrapper();
                }
            }
        }
        return HJWrapperInstance;
    }

    @Override
    protected void initChannelSDK() {
        initHW();
    }


    /**
     * Initializes the JOS apps client with the default game auth params and an anti-addiction
     * callback. On success it starts an app update check and marks init done. On failure it
     * reports INIT_FAILED and, depending on the status code, may end the process or call itself
     * again. initChannelSDK calls it, and so does channelSDKLogin whenever an earlier init has not
     * succeeded.
     */
    private void initHW() {
        HJLog.d("initHW");
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(mContext);
        // When the anti-addiction callback fires onExit, it reuses logout, so the game receives
        // LOGOUT_SUCCESS.
        Task<Void> initTask = appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                HJLog.d("AntiAddictionCallback onExit");
                logout();
            }
        }));




        // The listeners run asynchronously. Until onSuccess runs, sdkInitSuccess stays false, and
        // each login starts a fresh init instead of signing in.
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                HJLog.d("init success");

                // The update check is started only after a successful init. It gets both the
                // activity and the update client.
                AppUpdateClient client = JosApps.getAppUpdateClient(mContext.getApplicationContext());
                client.checkAppUpdate(mContext, new HWUpdateCallBack(mContext, client));
                // sdkInitSuccess only becomes true after a successful init. channelSDKLogin checks
                // it before trying silent sign-in. Init success goes to the game once both inits
                // are done: here when the platform init finished first, else in the base class.
                sdkInitSuccess = true;
                isSDKInitialization = true;
                if (isHJInitialization) {
                    callBackGame(HJConstant.INIT_SUCCESS,HJResultCode.INIT_SUCCESS.toString(),null);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                HJLog.d("init failed, " + e.getMessage());
                // INIT_FAILED is sent before the status code is inspected. The game hears of every
                // failure, including one that is followed by a retry, and each retry that fails
                // sends INIT_FAILED again.
                callBackGame(HJConstant.INIT_FAILED,HJResultCode.INIT_FAILED.toString(),null);
                if (e != null) {
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        int code = apiException.getStatusCode();
                        HJLog.d("statusCode=" + code);
                        // If the user refused the agreement, the process ends at once. If the
                        // client API is invalid, initHW starts over from scratch.
                        if (code == HMSStateCode.GAME_STATE_REFUSE_AGREEMENT) {
                            System.exit(0);
                        } else if (code == HMSStateCode.CLIENT_API_INVALID) {
                            // retry the initialization
                            initHW();
                        }
                    }
                }

                // clickLogin marks a login that arrived before init succeeded. That login already
                // got LOGOUT_SUCCESS from channelSDKLogin. A failed init sends LOGOUT_SUCCESS once
                // more and clears the flag.
                if (clickLogin) {
                    clickLogin = false;
                    callBackGame(HJConstant.LOGOUT_SUCCESS, HJResultCode.LOGOUT_SUCCESS.toString(),null);
                }
            }
        });
    }

    /**
     * Set only by channelSDKLogin when it has to re-run init. Read and cleared only in the init
     * failure listener.
     */
    private boolean clickLogin = false;

    /**
     * Only ever set to true in this class. After one successful init, every later login goes
     * straight to sign-in.
     */
    private boolean sdkInitSuccess = false;
    @Override
    protected void channelSDKLogin() {
        // A login before init succeeds does not wait for init. It starts a new init and
        // immediately tells the game LOGOUT_SUCCESS, so nothing signs in until login is called
        // again.
        if (!sdkInitSuccess) {
            clickLogin = true;
            initHW();
            callBackGame(HJConstant.LOGOUT_SUCCESS,HJResultCode.LOGOUT_SUCCESS.toString(),null);
            return;
        }
        // The first attempt is silent sign-in with the default game params. Success goes straight
        // to getGamePlayer.
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        AccountAuthService service = AccountAuthManager.getService(mContext,authParams);
        Task<AuthAccount> task = service.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount account) {
                HJLog.d("signIn success");
                getGamePlayer(account);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (e instanceof ApiException) {
                    ApiException ae = (ApiException) e;
                    HJLog.d("signIn failed:" + ae.getStatusCode() + ", " + ae.getMessage() + ", " + ae);
                    // silent sign-in not possible, fall back to the sign-in page
                    if (ae.getStatusCode() == 2002) {
                        // The fallback requests an authorization code, which getGamePlayer later
                        // puts into the ext JSON as serverAuthCode. The sign-in screen's result
                        // returns through onActivityResult with requestcode_login. The return
                        // keeps LOGIN_FAILED from being sent while that screen is open.
                        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).setAuthorizationCode()
                                .createParams();
                        AccountAuthService signInservice = AccountAuthManager.getService(mContext, authParams);
                        mContext.startActivityForResult(signInservice.getSignInIntent(), requestcode_login);

                        return;
                    }
                }
                // Reached for every other failure, including exceptions that are not ApiException.
                callBackGame(HJConstant.LOGIN_FAILED,HJResultCode.LOGIN_FAILED.toString(),null);
            }
        });

    }

    @Override
    public void switchAccount() {

        // Runs the base switchAccount and then logout, so the game receives LOGOUT_SUCCESS and has
        // to sign in again.
        super.switchAccount();
        logout();
    }

    @Override
    public void logout() {
        super.logout();
        callBackGame(HJConstant.LOGOUT_SUCCESS, HJResultCode.LOGOUT_SUCCESS.toString(),null);
    }

    @Override
    protected void orderSuccess(HJOrderInfo hjOrderInfo, String cpOrderId, String hjOrderTime, String hjSign, String extra) {
        // Stores the order first, because huaweiPay and the purchase result handler read it later,
        // after asynchronous calls and activity round trips.
        mHJOrderInfo = hjOrderInfo;
        // isEnvReady checks that IAP can be used before any purchase intent is created. On success
        // it moves on to huaweiPay.
        Task<IsEnvReadyResult> task = Iap.getIapClient(mContext.getApplicationContext()).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                HJLog.d("getIapClient:onSuccess");
                huaweiPay();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                HJLog.d("getIapClient:onFailure");
                HJLog.exception(e);
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    HJLog.d("getIapClient:onFailure IapApiException"+status.toString());
                    // 60050: the user is not signed in
                    if (status.getStatusCode() == 60050) {
                        // If a resolution exists, the sign-in screen is started, its result comes
                        // back under requestcode_pay_not_login, and returning skips the failure
                        // callback. With no resolution, or if sending the intent throws, the game
                        // gets code 11 with PAY_FAILURE.
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(mContext, requestcode_pay_not_login);
                                HJLog.d("getIapClient:onFailure startResolutionForResult");
                                return;
                            } catch (IntentSender.SendIntentException exp) {
                                HJLog.exception(exp);
                            }
                        }
                    }
                }
                callBackGame(11, HJResultCode.PAY_FAILURE.toString(),null);


            }
        });
    }

    /**
     * Builds a purchase intent for the product in mHjPayInfo, with the order id from mHJOrderInfo
     * as the developer payload, then starts the payment screen. It runs from orderSuccess and
     * again from onActivityResult after a resolution returns code 0.
     */
    private void huaweiPay() {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(mHjPayInfo.getProductId());
        // consumable product
        req.setPriceType(0);
        req.setDeveloperPayload(mHJOrderInfo.getOrderId());

        Task<PurchaseIntentResult> task = Iap.getIapClient(mContext.getApplicationContext()).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                // The payment screen's result arrives under requestcode_pay_begin_success and is
                // parsed in onActivityResult.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(mContext, requestcode_pay_begin_success);
                    } catch (IntentSender.SendIntentException exp) {
                        HJLog.exception(exp);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                HJLog.d("huaweiPay:onFailure");
                HJLog.exception(e);
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    int returnCode = apiException.getStatusCode();
                    HJLog.d("huaweiPay:onFailure"+returnCode);
                    // Codes -1 and 60051 run HMSSDKUtil.budan and then report failure. Codes 60050
                    // and 60055 start the resolution and return only if it launches; its result is
                    // handled under requestcode_pay_begin_failure. Any other code, and any
                    // exception that is not an IapApiException, goes straight to the failure
                    // callback.
                    switch (returnCode) {
                        case -1:
                        case 60051:
                            HMSSDKUtil.budan(mContext.getApplicationContext(), mHJInitInfo, HJUserInfo.getInstance(), mGameUserInfo);
                            break;
                        case 60050:
                        case 60055:
                            Status status = apiException.getStatus();
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(mContext, requestcode_pay_begin_failure);
                                    return;
                                } catch (IntentSender.SendIntentException exp) {
                                    HJLog.exception(exp);
                                }
                            }
                            break;
                    }
                }
                callBackGame(11, HJResultCode.PAY_FAILURE.toString(),null);
            }
        });

    }

    @Override
    public void onActivityResult(Activity ctx, int requestcode, int resultcode, Intent data) {
        super.onActivityResult(ctx, requestcode, resultcode, data);
        if (requestcode == requestcode_login) {
            if (data == null) {
                return;
            }
            handleHuaweiLoginData(data);
        }

        if (requestcode == requestcode_pay_not_login) {
            if (data == null) {
                return;
            }
            // A response code of 0 runs huaweiPay again for the stored order, so the user
            // continues into the same purchase after signing in. Any other code ends the payment
            // with 11 and PAY_FAILURE.
            int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
            HJLog.d("requestcode_pay:returnCode:"+returnCode);
            if (returnCode == 0) {
                huaweiPay();
            } else {
                callBackGame(11, HJResultCode.PAY_FAILURE.toString(),null);
            }
        }

        // Same handling as the sign-in resolution branch, for resolutions started after
        // createPurchaseIntent failed.
        if (requestcode == requestcode_pay_begin_failure) {
            if (data == null) {
                return;
            }
            int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
            HJLog.d("requestcode_pay:returnCode:"+returnCode);
            if (returnCode == 0) {
                huaweiPay();
            } else {
                callBackGame(11, HJResultCode.PAY_FAILURE.toString(),null);
            }
        }

        if (requestcode == requestcode_pay_begin_success) {
            if (data == null) {
                return;
            }
            // parse the returned data into a PurchaseResultInfo object
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mContext.getApplicationContext()).parsePurchaseResultInfoFromIntent(data);

            HJLog.d("支付结果："+purchaseResultInfo.getReturnCode());
            // The return code then decides between cancel, failure, and signature check with
            // delivery.
            handleHuaweiPurchaseResult(purchaseResultInfo);
        }

    }

    /**
     * Maps the purchase return code to a game callback: 60000 sends 12 with PAY_CANCEL, 0 goes
     * through verification, and every other code sends 11 with PAY_FAILURE. Codes 60051, 1 and -1
     * first run HMSSDKUtil.budan and then fall through into default, so the game still receives
     * the failure callback.
     */
    private void handleHuaweiPurchaseResult(final PurchaseResultInfo purchaseResultInfo) {
        switch (purchaseResultInfo.getReturnCode()) {
            case 60000:
                //The user has canceled the payment
                callBackGame(12, HJResultCode.PAY_CANCEL.toString(), null);
                break;
            case 60051:
                // The item has been purchased. You need to check whether the item has been delivered.
            case 1:
            case -1:
                HMSSDKUtil.budan(mContext.getApplicationContext(), mHJInitInfo, HJUserInfo.getInstance(), mGameUserInfo);
            default:
                callBackGame(11, HJResultCode.PAY_FAILURE.toString(), null);
                break;
            // The default branch ends with break, so placing case 0 after it does not change
            // matching. This branch is the only one that can report success.
            case 0:
                // After obtaining signature and InAppPurcheaseData, checksign and deliver goods

                String signatureAlgorithm = purchaseResultInfo.getSignatureAlgorithm();
                final String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();            //商品信息Json字符串，此处为商品信息的集合
                String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();


                // Verifies the raw purchase JSON against its signature with the RSA public key
                // from the init info and the algorithm the result reports. A result that fails
                // this check is never parsed or consumed.
                boolean doCheck = HMSSDKUtil.doCheck(inAppPurchaseData, inAppPurchaseDataSignature, mHJInitInfo.getPay_rsa_public(), signatureAlgorithm);
                if (doCheck) {


                    HJLog.d("handleHuaweiPurchaseResult:onSuccess 验签成功");

                    try {
                        //This InAppPurchaseData object contains all the information of the item you purchased
                        InAppPurchaseData purchaseData = new InAppPurchaseData(inAppPurchaseData);
                        // Only purchase state 0 runs HMSSDKUtil.consumeGoods and then sends 10
                        // with PAY_SUCCESS and the stored order's JSON. Any other state, or
                        // purchase JSON that fails to parse, sends 11.
                        int purchaseState = purchaseData.getPurchaseState();
                        if (purchaseState == 0) {
                            HMSSDKUtil.consumeGoods(mContext.getApplicationContext(),mHJInitInfo, HJUserInfo.getInstance(), mGameUserInfo, purchaseData);
                            callBackGame(10, HJResultCode.PAY_SUCCESS.toString(),mHJOrderInfo.getJson());
                        } else {
                            callBackGame(11, HJResultCode.PAY_FAILURE.toString(),null);

                        }
                    } catch (JSONException e) {
                        callBackGame(11, HJResultCode.PAY_FAILURE.toString(),null);
                    }
                } else {
                    HJLog.d("handleHuaweiPurchaseResult:onSuccess 验签失败");
                    callBackGame(11, HJResultCode.PAY_FAILURE.toString(),null);
                }
                break;
        }
    }

    /**
     * Handles the sign-in activity's result. A successful result goes on to getGamePlayer, the
     * same path a silent sign-in takes; otherwise the status code is logged and LOGIN_FAILED is
     * sent.
     */
    private void handleHuaweiLoginData(Intent data) {
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
        if (authAccountTask.isSuccessful()) {
            AuthAccount account = authAccountTask.getResult();
            getGamePlayer(account);

        } else {
            int retCode = ((ApiException) authAccountTask.getException()).getStatusCode();
            HJLog.d("authAccountTask onFailure"+retCode);
            callBackGame(HJConstant.LOGIN_FAILED,HJResultCode.LOGIN_FAILED.toString(),null);
        }
    }

    /**
     * Loads the signed-in game player and publishes it through the shared HJUserInfo singleton.
     * For example, channel code C and player id 42 give user id C|42. The token becomes the player
     * sign, and ext becomes a JSON of the signature fields plus the auth code from the sign-in.
     */
    private void getGamePlayer(AuthAccount result) {
        final String serverAuthCode = result.getAuthorizationCode();

        if (playersClient == null) {
            playersClient = Games.getPlayersClient(mContext);
        }
        Task<Player> playerTask = playersClient.getGamePlayer(true);
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                HJLog.d("playerTask onSuccess"+player.getPlayerId());

                HJUserInfo.getInstance().setUserId(getChannel() + "|" + player.getPlayerId());

                HJUserInfo.getInstance().setToken(player.getPlayerSign());

                try {
                    JSONObject json = new JSONObject();
                    json.put("ts", player.getSignTs());
                    json.put("serverAuthCode", serverAuthCode);
                    json.put("playerId", player.getPlayerId());
                    json.put("playerLevel", player.getLevel());
                    json.put("playerSSign", player.getPlayerSign());
                    json.put("openId", player.getOpenId());
                    json.put("openIdSign", player.getOpenIdSign());
                    // A JSON error is only logged. setExt is skipped, so ext keeps its earlier
                    // value, and login still continues.
                    HJUserInfo.getInstance().setExt(json.toString());
                } catch (JSONException e) {
                    HJLog.exception(e);
                }

                // Shows the floating window and records the player before calling HJApi.userInfo
                // with mHandler. No login callback is sent from this listener itself.
                createFlowView(mContext);
                currentPlayer = player;

                HJApi.userInfo(mHJInitInfo, HJUserInfo.getInstance(), mHandler);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                HJLog.d("playerTask onFailure");
                if (e instanceof ApiException) {
                    HJLog.d("playerTask onFailure"+((ApiException)e).getStatusCode());
                }
                // Any failure to load the player ends the login with LOGIN_FAILED, whether it
                // followed a silent sign-in or the sign-in screen.
                callBackGame(HJConstant.LOGIN_FAILED,HJResultCode.LOGIN_FAILED.toString(),null);
            }
        });
    }

    @Override
    public String getChannel() {
        // This code is the prefix of the user id that getGamePlayer sets.
        return HJChannel.CHANNEL_HW.getCode();
    }

    @Override
    public void createFlowView(Activity ctx) {
        // The client is created from the first activity passed in and reused for every later show
        // call, including those from other activities.
        if (buoyClient == null) {
            buoyClient = Games.getBuoyClient(ctx);
        }
        buoyClient.showFloatWindow();

    }

    @Override
    public void removeFlowView(Activity ctx) {
        // Hiding is skipped when no client has been created yet.
        if (buoyClient != null) {
            buoyClient.hideFloatWindow();
        }
    }

    @Override
    public void onResume(Activity ctx) {
        super.onResume(ctx);

        // Shows the floating window on every resume, even before sign-in, and onPause hides it
        // each time.
        createFlowView(ctx);

    }

    @Override
    public void onPause(Activity ctx) {
        super.onPause(ctx);

        removeFlowView(ctx);
    }

    @Override
    public void onStart(Activity ctx) {
        super.onStart(ctx);
    }

    @Override
    public void onStop(Activity ctx) {
        super.onStop(ctx);
    }

    @Override
    public void onDestroy(Activity ctx) {
        super.onDestroy(ctx);
    }

    @Override
    public void submitRoleData(Activity ctx, String type, String data) {
        super.submitRoleData(ctx, type, data);

        // When the game submits a role of type loginRole, HMSSDKUtil.budan runs with the current
        // init, user and game user info. The same call is made after certain purchase failures.
        if ("loginRole".equals(type)) {
            HMSSDKUtil.budan(mContext.getApplicationContext(), mHJInitInfo, HJUserInfo.getInstance(), mGameUserInfo);
        }
    }


}
