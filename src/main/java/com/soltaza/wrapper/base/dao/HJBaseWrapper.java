/*
 * Base for per-channel wrappers. A subclass supplies channel SDK init, channel login and order
 * completion, while this class drives the platform side through HJApi and one main-looper Handler.
 * Requests go out through HJApi with mHandler attached. Replies come back as messages whose what
 * code picks a handler method, a direct dispatch to mHJInitListener, or a forward to
 * HJApi.handleMsg. Shared state is the mutable fields below plus the HJUserInfo singleton. The
 * call order the code relies on is showPrivacyAgreement, then init, then login once both init
 * flags hold, then pay after isLogin is set.
 */
package com.soltaza.wrapper.base.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.HJApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltaza.thread.HJPrivacyUpdateThread;
import com.soltaza.wrapper.HJChannel;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJRoleInfo;
import com.soltaza.wrapper.bean.HJShareParams;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.dialog.HJAlertDialog;
import com.soltaza.wrapper.dialog.HJDialogManager;
import com.soltaza.wrapper.dialog.HJPrivacyAgreementDialog;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.soltaza.wrapper.util.HJAFSUtil;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJInitUtil;
import com.soltaza.wrapper.util.HJLog;
import com.soltaza.wrapper.util.HJPreferenceHelper;
import com.soltaza.wrapper.util.HJTaskServerUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Nothing in this class sets isSDKInitialization or isLoging, so concrete wrappers own both.
 * login, pay and the INIT_SUCCESS dispatch in handleHJInitSuccess all check isSDKInitialization.
 */
public abstract class HJBaseWrapper {

    /**
     * Set to true only in handleLoginSuccess, and never reset here; pay refuses to order while it
     * is false.
     */
    public boolean isLogin = false;
    /**
     * Copied from the init-success bundle; it is the sole gate for hasBBS and hjBBS.
     */
    public boolean isOpenForum = false;
    /**
     * Set when the platform init reply arrives; login and pay require it together with
     * isSDKInitialization.
     */
    protected boolean isHJInitialization = false;
    protected boolean isSDKInitialization = false;
    /**
     * login returns early while this is true; this class only reads it.
     */
    protected boolean isLoging = false;
    /**
     * Assigned by showPrivacyAgreement and init; handler cases, dialogs and preference reads use
     * it, so replies that arrive before either call see null.
     */
    public Activity mContext;
    /**
     * Loaded from HJInitUtil.getGlobalConfig in both getPrivacyUpdateData and init, so the later
     * of the two calls replaces the earlier object.
     */
    public HJInitInfo mHJInitInfo;
    /**
     * Holds the order that pay sent; handleOrderData reads its amount when the order reply
     * arrives, so a newer pay call replaces what an earlier reply will read.
     */
    public HJPayInfo mHjPayInfo;
    /**
     * Last role parsed by submitRoleData, null until then; the feature methods below pass null
     * zone, role id or role name when it is absent.
     */
    public HJRoleInfo mGameUserInfo;
    /**
     * Receives nearly every result. callBackGame posts to it, while the handler cases call it
     * directly because they already run on the main thread.
     */
    public HJResultDispatchListener mHJInitListener;
    /**
     * Receives only the PRIVACY_AGREEMENT result, from showPrivacyAgreementDialog.
     */
    public HJResultDispatchListener mHJPrivacyListener;

    public static final String orderID = "orderID";
    public static final String orderTime = "orderTime";

    /**
     * Called at the end of init, after the platform init request has been sent; the two inits
     * complete independently.
     */
    protected abstract void initChannelSDK();

    /**
     * The code is stored in HJUserInfo by init, compared with the Coolpad code in handleOrderData,
     * passed to several HJApi calls and returned by getSubChannel.
     */
    public abstract String getChannel();

    /**
     * Called by login only when both init flags are true.
     */
    protected abstract void channelSDKLogin();

    /**
     * Called from handleOrderData with the platform order id and the rounded amount. extra carries
     * channel_good_id for the Coolpad channel and the bundle's extra field otherwise. Any
     * exception thrown here is logged and swallowed by handleOrderData.
     */
    protected abstract void orderSuccess(HJOrderInfo info, String cpOrderId,
                                         String hjOrderTime, String sign, String extra);

    /**
     * Bound to the main looper, so every case and every callBackGame runnable runs on the UI
     * thread whatever thread HJApi replies from. Most payloads travel in getData(); the privacy
     * cases use obj and arg1, and the URL failures use obj as the message text.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(final Message msg) {
            HJLog.d("msg.what:" + msg.what);
            switch (msg.what) {
                // Passes msg.obj as the agreement text (used only if it is a String) and arg1 as
                // the agreement version.
                case 4:
                    HJLog.d("load success");
                    showPrivacyAgreementDialog(mContext, msg.obj, msg.arg1);
                    break;
                case 2:
                    HJLog.d("load finish");
                    break;
                case 1:
                    HJLog.d("loading...");
                    break;
                // Shows the decision with no text and version 0, so only the stored agree flag
                // decides whether the dialog appears.
                case 3:
                    HJLog.d("load failed");
                    showPrivacyAgreementDialog(mContext, null, 0);
                    break;
                // handleUserInfoData stores the id and token, then either shows activation or
                // sends HJ_LOGIN_SUCCESS back to this handler.
                case HJApi.GET_USERINFO_SUCCESS:
                    handleUserInfoData(msg.getData());
                    break;
                // Also reached from handleUserInfoData's empty message, so this case reads nothing
                // from msg.
                case HJApi.HJ_LOGIN_SUCCESS:
                    HJApi.hideActive();
                    HJLog.i("uid" + HJUserInfo.getInstance().getJson());
                    handleLoginSuccess();
                    // HJAFSUtil.onDestroy also runs on logout inside callBackGame and in
                    // onDestroy.
                    HJAFSUtil.getInstance().onDestroy();
                    break;
                // The game is told to re-initialise; no retry starts here.
                case HJApi.HJ_PREID_INVALID:
                    callBackGame(HJConstant.TOKEN_INVALID_REINIT, HJResultCode.TOKEN_INVALID_REINIT.toString(), null);
                    break;
                // Both failures report LOGIN_FAILED straight to the listener and leave isLogin
                // untouched.
                case HJApi.GET_USERINFO_FAILED:
                case HJApi.CHECK_ACTIVE_FAILED:
                    mHJInitListener.dispatchResult(HJConstant.LOGIN_FAILED, HJResultCode.LOGIN_FAILED.toString(), null);
                    break;
                // Shows the platform's limit dialog from the bundle, then reports LOGIN_FAILED
                // through callBackGame.
                case HJApi.LOGIN_LIMIT:
                    HJApi.showCloseLoginDialog(mContext, msg.getData());
                    callBackGame(HJConstant.LOGIN_FAILED, HJResultCode.LOGIN_FAILED.toString(), null);
                    break;
                // An invalid login token reaches the game as LOGOUT_SUCCESS; callBackGame then
                // also runs HJAFSUtil.onDestroy.
                case HJApi.HJ_LOGIN_TOKEN_INVALID:
                    callBackGame(HJConstant.LOGOUT_SUCCESS, HJResultCode.LOGOUT_SUCCESS.toString(), null);
                    break;
                case HJApi.ORDER_SUCCESS:
                    handleOrderData(msg.getData());
                    break;
                // Shows the dialog and reports PAY_FAILURE; mHjPayInfo stays set.
                case HJApi.ORDER_LIMIT:
                    HJApi.showOrderCloseDialog(mContext, msg.getData());
                    callBackGame(HJConstant.PAY_FAILED, HJResultCode.PAY_FAILURE.toString(), null);
                    break;
                // Only the dialog is shown; unlike ORDER_LIMIT, no result is dispatched to the
                // game.
                case HJApi.ORDER_NO_REALNAME_AUTHENTICATION:
                    HJApi.showOrderCloseDialog(mContext, msg.getData());

                    break;
                case HJApi.HJ_INIT_SUCCESS:
                    handleHJInitSuccess(msg.getData());
                    break;
                case HJApi.HJ_INIT_FAILED:
                    // INIT_FAILED is dispatched on every failed attempt. The retry reuses mContext
                    // and mHJInitInfo and has no attempt count, so a persistent failure repeats
                    // every 3000 ms.
                    mHJInitListener.dispatchResult(HJConstant.INIT_FAILED, HJResultCode.INIT_FAILED.toString(), null);
                    // 初始化失败后延迟重试
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HJApi.appInit(mContext, mHJInitInfo, mHandler);
                        }
                    }, 3000L);
                    break;
                case HJApi.ORDER_FAILED:
                    mHJInitListener.dispatchResult(
                            HJConstant.PAY_FAILED,
                            HJResultCode.PAY_FAILURE.toString(), null);
                    break;
                // The area-code string from the bundle becomes the data argument; the failure case
                // below sends null.
                case HJApi.GET_AREACODES_SUCCESS:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_AREACODES_SUCCESS,
                            HJResultCode.GET_AREACODES_SUCCESS.toString(),
                            msg.getData().getString("areacodes"));
                    break;
                case HJApi.GET_AREACODES_FAILED:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_AREACODES_FAILED,
                            HJResultCode.GET_AREACODES_FAILED.toString(),
                            null);
                    break;
                // Each verification-code and bind-mobile outcome maps one to one onto the constant
                // and result code of the same name, with no data.
                case HJApi.GET_VERIFICATIONCODE_SUCCESS:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_VERIFICATIONCODE_SUCCESS,
                            HJResultCode.GET_VERIFICATIONCODE_SUCCESS.toString(),
                            null);
                    break;
                case HJApi.GET_VERIFICAITIONCODE_FAILED:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_VERIFICAITIONCODE_FAILED,
                            HJResultCode.GET_VERIFICAITIONCODE_FAILED.toString(),
                            null);
                    break;
                case HJApi.GET_VERIFICAITIONCODE_MOBILE_INVALID:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_VERIFICAITIONCODE_MOBILE_INVALID,
                            HJResultCode.GET_VERIFICAITIONCODE_MOBILE_INVALID.toString(),
                            null);
                    break;
                case HJApi.GET_VERIFICAITIONCODE_FREQUENT_SMS:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_VERIFICAITIONCODE_FREQUENT_SMS,
                            HJResultCode.GET_VERIFICAITIONCODE_FREQUENT_SMS.toString(),
                            null);
                    break;
                case HJApi.GET_VERIFICAITIONCODE_ACCOUNT_HAS_BOUND:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_VERIFICAITIONCODE_ACCOUNT_HAS_BOUND,
                            HJResultCode.GET_VERIFICAITIONCODE_ACCOUNT_HAS_BOUND.toString(),
                            null);
                    break;
                case HJApi.GET_VERIFICAITIONCODE_MOBILE_BE_BOUND:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_VERIFICAITIONCODE_MOBILE_BE_BOUND,
                            HJResultCode.GET_VERIFICAITIONCODE_MOBILE_BE_BOUND.toString(),
                            null);
                    break;
                case HJApi.BIND_MOBILE_SUCCESS:
                    mHJInitListener.dispatchResult(
                            HJConstant.BIND_MOBILE_SUCCESS,
                            HJResultCode.BIND_MOBILE_SUCCESS.toString(),
                            null);
                    break;
                case HJApi.BIND_MOBILE_FAILED:
                    mHJInitListener.dispatchResult(
                            HJConstant.BIND_MOBILE_FAILED,
                            HJResultCode.BIND_MOBILE_FAILED.toString(),
                            null);
                    break;
                case HJApi.BIND_MOBILE_MOBILE_INVALID:
                    mHJInitListener.dispatchResult(
                            HJConstant.BIND_MOBILE_MOBILE_INVALID,
                            HJResultCode.BIND_MOBILE_MOBILE_INVALID.toString(),
                            null);
                    break;
                case HJApi.BIND_MOBILE_VERIFACATION_INVALID:
                    mHJInitListener.dispatchResult(
                            HJConstant.BIND_MOBILE_VERIFACATION_INVALID,
                            HJResultCode.BIND_MOBILE_VERIFACATION_INVALID.toString(),
                            null);
                    break;
                case HJApi.BIND_MOBILE_ACCOUNT_HAS_BOUND:
                    mHJInitListener.dispatchResult(
                            HJConstant.BIND_MOBILE_ACCOUNT_HAS_BOUND,
                            HJResultCode.BIND_MOBILE_ACCOUNT_HAS_BOUND.toString(),
                            null);
                    break;
                case HJApi.BIND_MOBILE_MOBILE_BE_BOUND:
                    mHJInitListener.dispatchResult(
                            HJConstant.BIND_MOBILE_MOBILE_BE_BOUND,
                            HJResultCode.BIND_MOBILE_MOBILE_BE_BOUND.toString(),
                            null);
                    break;
                // Each URL success passes the bundle's "web_url" as data.
                case HJApi.GET_BINDMOBILEURL_SUCCESS:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_BINDMOBILEURL_SUCCESS,
                            HJResultCode.GET_BINDMOBILEURL_SUCCESS.toString(),
                            msg.getData().getString("web_url"));
                    break;
                // Each URL failure uses msg.obj as the result text when present, otherwise the
                // default code text.
                case HJApi.GET_BINDMOBILEURL_FAILED:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_BINDMOBILEURL_FAILED,
                            (null != msg.obj) ? (String) msg.obj : HJResultCode.GET_BINDMOBILEURL_FAILED.toString(),
                            null);
                    break;
                case HJApi.GET_ANNOUNCEURL_SUCCESS:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_ANNOUNCEURL_SUCCESS,
                            HJResultCode.GET_ANNOUNCEURL_SUCCESS.toString(),
                            msg.getData().getString("web_url"));
                    break;
                case HJApi.GET_ANNOUNCEURL_FAILED:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_ANNOUNCEURL_FAILED,
                            (null != msg.obj) ? (String) msg.obj : HJResultCode.GET_ANNOUNCEURL_FAILED.toString(),
                            null);
                    break;
                case HJApi.GET_EXCHANGEGIFTCODEURL_SUCCESS:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_EXCHANGEGIFTCODEURL_SUCCESS,
                            HJResultCode.GET_EXCHANGEGIFTCODEURL_SUCCESS.toString(),
                            msg.getData().getString("web_url"));
                    break;
                case HJApi.GET_EXCHANGEGIFTCODEURL_FAILED:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_EXCHANGEGIFTCODEURL_FAILED,
                            (null != msg.obj) ? (String) msg.obj : HJResultCode.GET_EXCHANGEGIFTCODEURL_FAILED.toString(),
                            null);
                    break;
                case HJApi.GET_QUESTIONURL_SUCCESS:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_QUESTIONURL_SUCCESS,
                            HJResultCode.GET_QUESTIONURL_SUCCESS.toString(),
                            msg.getData().getString("web_url"));
                    break;
                case HJApi.GET_QUESTIONURL_FAILED:
                    mHJInitListener.dispatchResult(
                            HJConstant.GET_QUESTIONURL_FAILED,
                            (null != msg.obj) ? (String) msg.obj : HJResultCode.GET_QUESTIONURL_FAILED.toString(),
                            null);
                    break;
                case HJApi.TAPTAP_EVENT_SUCCESS:
                    // 记录TapTap首次打开
                    Bundle bundle = msg.getData();
                    // Only event_type "1" sets the preference; other types and a null bundle are
                    // ignored.
                    if (bundle != null && bundle.getString("event_type").equals("1")) {
                        HJPreferenceHelper.setValue(mContext, "TAPTAP_FIRST_OPEN", true);
                    }
                    break;
                default:
                    // Codes not listed above go back to HJApi with the current context, config,
                    // user and this handler.
                    HJApi.handleMsg(msg.what, msg.getData(), mContext,
                            mHJInitInfo, HJUserInfo.getInstance(), mHandler);
                    break;
            }
        }
    };

    /**
     * "hj_user_id_list" is a JSON array of user ids stored in preferences. For example, with ["a"]
     * stored, user "a" is reported at once, while user "b" first gets the privacy dialog; agreeing
     * stores ["a","b"] and reports LOGIN_SUCCESS. Without agreement, no login result is sent.
     */
    protected void handleLoginSuccess() {
        HJLog.i("handleLoginSuccess");
        final String hj_user_id_list = HJPreferenceHelper.getStringValue(mContext, "hj_user_id_list");
        HJLog.d("hj_user_id_list=" + hj_user_id_list);
        // 列表为空或该用户已在列表中时直接回调登录成功
        if (TextUtils.isEmpty(hj_user_id_list) ||
                HJGameUtil.existUserId(HJUserInfo.getInstance().getUserId(), hj_user_id_list)) {
            // Only an empty list is written, seeded with the current user; a user already present
            // leaves the list as stored.
            if (TextUtils.isEmpty(hj_user_id_list)) {
                List<String> list = new ArrayList<>();
                list.add(HJUserInfo.getInstance().getUserId());
                Gson gson = new Gson();
                HJPreferenceHelper.setStringValue(mContext, "hj_user_id_list", gson.toJson(list));
            }
            // Set before the callback is posted, so pay works as soon as the game receives
            // LOGIN_SUCCESS.
            isLogin = true;
            callBackGame(HJConstant.LOGIN_SUCCESS, HJResultCode.LOGIN_SUCCESS.toString(), HJUserInfo.getInstance().getJson());
        } else {
            HJApi.showPrivacyAgreement(mContext, mHJInitInfo, new HJPrivacyAgreementDialog.OnClickListener() {
                @Override
                public void onClickAgree() {
                    Gson gson = new Gson();
                    // Re-parses the string read when the dialog was opened, not the value stored
                    // at the moment of agreement.
                    List<String> list = gson.fromJson(hj_user_id_list, new TypeToken<List<String>>() {
                    }.getType());
                    list.add(HJUserInfo.getInstance().getUserId());
                    HJPreferenceHelper.setStringValue(mContext, "hj_user_id_list", gson.toJson(list));
                    isLogin = true;
                    callBackGame(HJConstant.LOGIN_SUCCESS, HJResultCode.LOGIN_SUCCESS.toString(), HJUserInfo.getInstance().getJson());
                }
            });
        }
    }

    /**
     * Reads the platform reply bundle. The amount comes from mHjPayInfo, the request pay() kept;
     * if it is null, the call throws inside the try, the error is logged and orderSuccess is not
     * called.
     */
    private void handleOrderData(Bundle data) {
        HJLog.i("handleOrderData");
        //平台侧订单号
        String hjOrderId = data.getString("hjOrderId");
        String cpOrderId = data.getString("cpOrderId");
        String HjOrderTime = data.getString("HjOrderTime");
        String hjSign = data.getString("hjSign");
        String extra = data.getString("extra");
        String channel_good_id = data.getString("channel_good_id");
        HJOrderInfo hjOrderInfo = new HJOrderInfo();
        hjOrderInfo.setOrderId(hjOrderId);
        try {
            hjOrderInfo.setOrderAmount(mHjPayInfo.getMoneyAmount());
            // Only the Coolpad channel receives channel_good_id in place of extra.
            if(getChannel().equals(HJChannel.CHANNEL_COOLPAD.getCode())){
                orderSuccess(hjOrderInfo, cpOrderId, HjOrderTime, hjSign, channel_good_id);
            }else{
                orderSuccess(hjOrderInfo, cpOrderId, HjOrderTime, hjSign, extra);
            }
        }catch (Exception e){
            HJLog.exception(e);
        }
    }

    /**
     * The preid stored here is a precondition for getAnnounceUrl, the URL getters and
     * hjQuestionnaire. INIT_SUCCESS goes out here only if the channel side was already ready. The
     * "login_before" pop is requested in either case.
     */
    private void handleHJInitSuccess(Bundle data) {
        HJLog.i("handleHJInitSuccess");
        isHJInitialization = true;
        String preid = data.getString("preid");
        isOpenForum = data.getBoolean("isOpenForum");

        HJUserInfo.getInstance().setPreid(preid);
        if (isHJInitialization && isSDKInitialization) {
            mHJInitListener.dispatchResult(HJConstant.INIT_SUCCESS, HJResultCode.INIT_SUCCESS.toString(), null);
        }
        HJApi.showLoginPop(mHJInitInfo, HJUserInfo.getInstance(), null, mHandler, "login_before");
    }

    /**
     * Stores the id and token before branching, so both the activation dialog and the
     * login-success path see them.
     */
    protected void handleUserInfoData(Bundle data) {
        HJLog.i("handleUserInfoData");
        String is_active = data.getString("is_active");
        String login_token = data.getString("login_token");
        String userId = data.getString("userId");


        HJUserInfo.getInstance().setUserId(userId);
        HJUserInfo.getInstance().setToken(login_token);

        // Only "1" leads to activation; any other value, null included, takes the login-success
        // path.
        if ("1".equals(is_active)) {
            HJApi.showActiveDialog(mContext, HJUserInfo.getInstance(), mHJInitInfo, mHandler);
        } else {
            // Handled by this handler on a later loop turn rather than by a direct call.
            mHandler.sendEmptyMessage(HJApi.HJ_LOGIN_SUCCESS);
        }
    }

    /**
     * Of the lifecycle hooks, only onStart, onStop and onDestroy forward to HJAFSUtil; the rest
     * just log.
     */
    public void onStart(Activity activity) {
        HJLog.i("onStart");
        HJAFSUtil.getInstance().onStart();
    }

    public void onStop(Activity activity) {
        HJLog.i("onStop");
        HJAFSUtil.getInstance().onStop();
    }

    public void onResume(Activity activity) {
        HJLog.i("onResume");

    }

    public void onPause(Activity activity) {
        HJLog.i("onPause");
    }

    public void onRestart(Activity activity) {
        HJLog.i("onRestart");
    }

    public void onDestroy(Activity activity) {
        HJLog.i("onDestroy");
        HJAFSUtil.getInstance().onDestroy();
    }

    public void onNewIntent(Activity activity, Intent intent) {
        HJLog.i("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        HJLog.i("onActivityResult requestCode:" + requestCode + "_resultCode:" + resultCode + Thread.currentThread().getName());
    }

    public void onConfigurationChanged(Activity activity,
                                       Configuration newConfig) {
        HJLog.i("onConfigurationChanged");
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        HJLog.i("onSaveInstanceState");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HJLog.i("onRequestPermissionsResult");
    }

    public void onBackPressed(Activity activity) {
        HJLog.i("onBackPressed");
    }

    /**
     * The listener and context must be stored before the fetch, because the result reaches
     * mHJPrivacyListener either synchronously or later through mHandler.
     */
    public void showPrivacyAgreement(final Activity context, HJResultDispatchListener initListener) {
        HJLog.i("showPrivacyAgreementDialog" + Thread.currentThread().getName());
        mHJPrivacyListener = initListener;
        mContext = context;
        getPrivacyUpdateData(context);
    }

    /**
     * Without an agreement id, the decision is made at once with version 0. Otherwise a background
     * task is queued with this handler, and the reply arrives as case 4 or 3.
     */
    private void getPrivacyUpdateData(Activity activity) {
        mHJInitInfo = HJInitUtil.getGlobalConfig(activity);
        final String agreement_id = mHJInitInfo.getPrivacyAgreementId();
        final String url = mHJInitInfo.getPrivacyAgreementUpdateUrl();
        final String private_key = mHJInitInfo.getPrivacyAgreementUpdatePrivateKey();
        if (TextUtils.isEmpty(agreement_id)) {
            showPrivacyAgreementDialog(activity, null, 0);
        } else {
            HJTaskServerUtil.getInstance().tast(new HJPrivacyUpdateThread(agreement_id, url, private_key, mHandler));
        }
    }

    /**
     * Example: with version 2 stored and 3 received, version 3 and its text are saved and the
     * dialog is shown even to a user who agreed before. Version 0 never exceeds the stored value,
     * so then only a missing agree flag shows it. A non-String obj leaves data null.
     */
    private void showPrivacyAgreementDialog(final Activity activity, Object obj, int version) {
        String data = null;
        if (obj != null && obj instanceof String) {
            data = (String) obj;
        }
        boolean agree_agreement = HJPreferenceHelper.getValue(activity, "agree_agreement");
        boolean need_update = false;
        int old_version = HJPreferenceHelper.getIntValue(activity, "agreement_version", 0);
        if (version > old_version) {
            need_update = true;
        }

        // The version and text are saved before the dialog opens. A later call with the same
        // version finds nothing newer and shows the dialog only if the agree flag is still false.
        if (need_update) {
            HJPreferenceHelper.setIntValue(activity, "agreement_version", version);
            HJPreferenceHelper.setStringValue(activity, "privacy_agreement_update", data);
        }
        // 未同意过或协议版本有更新时弹出协议
        if (!agree_agreement || need_update) {
            HJApi.showPrivacyAgreement(activity, mHJInitInfo, new HJPrivacyAgreementDialog.OnClickListener() {
                @Override
                public void onClickAgree() {
                    // The flag is stored before notifying, so the next call with no newer version
                    // answers without the dialog.
                    HJPreferenceHelper.setValue(activity, "agree_agreement", true);
                    if (null != mHJPrivacyListener) {
                        mHJPrivacyListener.dispatchResult(HJConstant.PRIVACY_AGREEMENT,
                                HJResultCode.PRIVACY_AGREEMENT.toString(), null);
                    }
                }
            });
        } else {
            // Already agreed with no newer version, the result is dispatched immediately on the
            // calling thread.
            if (null != mHJPrivacyListener) {
                mHJPrivacyListener.dispatchResult(HJConstant.PRIVACY_AGREEMENT,
                        HJResultCode.PRIVACY_AGREEMENT.toString(), null);
            }
        }
    }

    /**
     * With no config, the process ends through System.exit(0). Otherwise the app id, package id
     * and channel go into HJUserInfo before appInit so that request carries them. The channel SDK
     * init then starts without waiting for the platform reply.
     */
    public void init(final Activity context, final HJResultDispatchListener initListener) {
        HJLog.i("init" + Thread.currentThread().getName());

        HJLog.i(Thread.currentThread().getName());
        mHJInitListener = initListener;
        mHJInitInfo = HJInitUtil.getGlobalConfig(context);
        if (mHJInitInfo == null) {
            HJLog.e("初始化参数错误，请检查参数");
            System.exit(0);
        }
        HJUserInfo.getInstance().setAppId(mHJInitInfo.getAppId());
        HJUserInfo.getInstance().setHjPackageId(mHJInitInfo.getHjPackageId());
        HJUserInfo.getInstance().setChannel(getChannel());
        mContext = context;
        HJApi.appInit(mContext, mHJInitInfo, mHandler);
        initChannelSDK();
    }

    /**
     * Returns silently while HJApi.isDownloadApk or isLoging is true. When either init is
     * incomplete, it re-runs init with the stored context and listener, and nothing here resumes
     * the login afterwards.
     */
    public void login() {
        HJLog.i("login" + Thread.currentThread().getName());
        if (HJApi.isDownloadApk) {
            return;
        }
        if (isLoging) {
            HJLog.d("can not login in repeatedly");
            return;
        }
        if (isHJInitialization && isSDKInitialization) {
            HJLog.i("初始化成功，调用渠道SDK登录接口");
            channelSDKLogin();
        } else {
            init(mContext, mHJInitListener);
        }
    }

    /**
     * Base default returns true while switchAccount only logs.
     */
    public boolean hasSwitchAccount() {
        return true;
    }

    public void switchAccount() {
        HJLog.i("switchAccount" + Thread.currentThread().getName());
    }

    /**
     * Base default returns true while logout only logs.
     */
    public boolean hasLogout() {
        return true;
    }

    public void logout() {
        HJLog.i("logout");
    }

    /**
     * Both buttons report only through mHJInitListener, as EXIT_SUCCESS with EXIT_GAME or
     * EXIT_CANCEL with CONTINUE_GAME; the process is not ended here.
     */
    public void exitGame() {
        HJLog.i("exitGame");
        HJDialogManager.showExitDialog(mContext, new HJAlertDialog.OnClickListener() {
            @Override
            public void onClick() {
                HJLog.i("EXIT_SUCCESS");
                if (mHJInitListener != null) {
                    mHJInitListener.dispatchResult(
                            HJConstant.EXIT_SUCCESS,
                            HJResultCode.EXIT_GAME.toString(),
                            null);
                }
            }
        }, new HJAlertDialog.OnClickListener() {
            @Override
            public void onClick() {
                HJLog.i("EXIT_CANCEL");
                if (mHJInitListener != null) {
                    mHJInitListener.dispatchResult(
                            HJConstant.EXIT_CANCEL,
                            HJResultCode.CONTINUE_GAME.toString(),
                            null);
                }
            }
        });
    }

    /**
     * A request refused while an order is loading leaves mHjPayInfo to that order, for
     * handleOrderData; a logged-in request clears it before reading its own. Every rejection
     * reports -2 to the init listener, with PAY_FAILURE, PAY_ING or HJ_NOT_LOGIN.
     */
    public void pay(Activity context, String payString) {
        HJLog.i("pay" + Thread.currentThread().getName());

        // Checked before login, so an uninitialised wrapper reports PAY_FAILURE rather than
        // HJ_NOT_LOGIN.
        if (!isHJInitialization || !isSDKInitialization) {
            HJLog.i("没有初始化完成");
            mHJInitListener.dispatchResult(-2, HJResultCode.PAY_FAILURE.toString(), null);
            return;
        }

        // Both isLogin and a non-empty user id are required; setChannelUserId can supply the id.
        if (isLogin && !TextUtils.isEmpty(HJUserInfo.getInstance().getUserId())) {
            // Checked before mHjPayInfo is cleared, so the pending order's data survives for its
            // reply.
            if (HJApi.IsLoading()) {
                mHJInitListener.dispatchResult(-2, HJResultCode.PAY_ING.toString(), null);
                HJLog.i("正在支付，不能重复支付");
                return;
            }
            mHjPayInfo = null;
            Gson gson = new Gson();
            mHjPayInfo = gson.fromJson(payString, HJPayInfo.class);
            // Zero or negative amounts are rejected and the parsed order is discarded.
            if (mHjPayInfo.getMoneyAmount() <= 0) {
                mHjPayInfo = null;
                mHJInitListener.dispatchResult(-2, HJResultCode.PAY_FAILURE.toString(), null);
                return;
            }
            // BigDecimal.valueOf goes through the double's decimal string, so 6.005 becomes 6.01
            // and 9.999 becomes 10.00, which parseDouble reads back as 10.0.
            BigDecimal bg = BigDecimal.valueOf(mHjPayInfo.getMoneyAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
            mHjPayInfo.setMoneyAmount(Double.parseDouble(bg.toString()));
            // The channel user id always comes from HJUserInfo, overriding any value in payString.
            mHjPayInfo.setChannelUserId(HJUserInfo.getInstance().getUserId());
            // Without a submitted role, the server name stays as parsed from payString.
            if (mGameUserInfo != null) {
                mHjPayInfo.setServerName(mGameUserInfo.getZoneName());
            }
            // An empty payExt is replaced with the fixed value "gaea" before the order is sent.
            if (TextUtils.isEmpty(mHjPayInfo.getPayExt())) {
                mHjPayInfo.setPayExt("gaea");
            }
            // 支付接口
            HJApi.order(mContext, mHjPayInfo, HJUserInfo.getInstance(), mHJInitInfo, mHandler);

        } else {
            HJLog.i("没有登录");
            mHJInitListener.dispatchResult(-2, HJResultCode.HJ_NOT_LOGIN.toString(), null);
        }
    }

    public boolean hasGAEAUserCenter() {
        HJLog.i("isShowUserCenter");
        return false;
    }

    public void showGAEAUserCenter(Activity context) {
        HJLog.i("gaeaUserCenter");
    }

    public boolean hasScanQrCode() {
        HJLog.i("hasScanQrCode");
        return false;
    }


    public void scanQrCode(Activity context, String client_id) {
        HJLog.i("scanQrCode");
    }

    /**
     * A null data string returns before anything changes. Otherwise the parse result replaces
     * mGameUserInfo even when it is null. Only the type "loginRole" triggers the "login_after"
     * pop.
     */
    public void submitRoleData(Activity activity, String type, String data) {
        HJLog.i("submitRoleData");

        if (data == null) {
            HJLog.e("submitRoleData data is null");
            return;
        }

        HJLog.d("type:" + type + "_data:" + data.toString());

        Gson gson = new Gson();
        mGameUserInfo = gson.fromJson(data, HJRoleInfo.class);

        if (mGameUserInfo == null) {
            HJLog.e("submitRoleData fail");
        } else {
            HJLog.i(mGameUserInfo.toString());
        }

        if ("loginRole".equals(type)) {
            // 角色登录后展示弹窗
            HJApi.showLoginPop(mHJInitInfo, HJUserInfo.getInstance(), null, mHandler, "login_after");
        }
    }

    public void createFlowView(Activity activity) {
        HJLog.i("createFlowView");
    }

    public void removeFlowView(Activity activity) {
        HJLog.i("removeFlowView");
    }

    public boolean IsCanControlFlowView() {
        HJLog.i("IsCanControlFlowView");
        return false;
    }

    public void other(Activity activity) {
        HJLog.i("other");
    }

    /**
     * Overwrites the id that pay, hjFeedback and the URL getters check.
     */
    public void setChannelUserId(String channelUserId) {
        HJLog.i("setChannelUserId：" + channelUserId);
        HJUserInfo.getInstance().setUserId(channelUserId);
    }

    public boolean hasBBS() {
        return isOpenForum;
    }


    /**
     * Does nothing when the forum flag is off; role id and name go as null without a submitted
     * role.
     */
    public void hjBBS(Activity activity) {
        HJLog.i("showBBS");
        if (isOpenForum) {
            HJApi.showBBS(activity, HJUserInfo.getInstance(), mHJInitInfo, mGameUserInfo == null ? null : mGameUserInfo.getRoleId(), mGameUserInfo == null ? null : mGameUserInfo.getRoleName());
        }
    }

    /**
     * Requires the custom id and key from config; the zone, role id and role name may be null.
     */
    public void hjCustomService(Activity activity) {
        HJLog.i("hjCustomService");

        if (TextUtils.isEmpty(mHJInitInfo.getHjCustomId()) || TextUtils.isEmpty(mHJInitInfo.getHjCustomKey())) {
            HJLog.e("getGaeaCustomID or getGaeaCustomKey is null");
            return;
        }
        HJApi.showCustomService(activity, mHJInitInfo, HJUserInfo.getInstance().getToken(), HJUserInfo.getInstance().getUserId(), mGameUserInfo == null ? null : mGameUserInfo.getZoneId(),
                mGameUserInfo == null ? null : mGameUserInfo.getRoleId(), mGameUserInfo == null ? null : mGameUserInfo.getRoleName(), getChannel());
    }

    /**
     * Needs the user id and token that handleUserInfoData stored, plus the custom id and key;
     * failures are only logged.
     */
    public void hjFeedback(Activity activity) {
        HJLog.d("hjFeedback");

        if (TextUtils.isEmpty(HJUserInfo.getInstance().getUserId()) || TextUtils.isEmpty(HJUserInfo.getInstance().getToken())) {
            HJLog.e("getUserId or getToken is null");
            return;
        }

        if (TextUtils.isEmpty(mHJInitInfo.getHjCustomId()) || TextUtils.isEmpty(mHJInitInfo.getHjCustomKey())) {
            HJLog.e("getGaeaCustomID or getGaeaCustomKey is null");
            return;
        }

        HJApi.showFeedback(activity, mHJInitInfo, HJUserInfo.getInstance().getToken(), HJUserInfo.getInstance().getUserId(), getChannel());
    }

    /**
     * Needs the preid from init success, the token, and a submitted role with both role and zone
     * ids; an empty type defaults to "1".
     */
    public void hjQuestionnaire(Activity activity, String type) {
        HJLog.d("hjQuestionnaire");

        if (TextUtils.isEmpty(HJUserInfo.getInstance().getPreid())
                || TextUtils.isEmpty(HJUserInfo.getInstance().getToken())
                || mGameUserInfo == null
                || TextUtils.isEmpty(mGameUserInfo.getRoleId())
                || TextUtils.isEmpty(mGameUserInfo.getZoneId())) {
            HJLog.e("getPreid or getToken or getRoleId or getZoneId is null");
            return;
        }

        if (TextUtils.isEmpty(type)) {
            type = "1";
        }

        HJApi.showQuestionnaire(activity, mHJInitInfo, HJUserInfo.getInstance().getPreid(),
                HJUserInfo.getInstance().getToken(), mGameUserInfo.getRoleId(), mGameUserInfo.getZoneId(), type);
    }

    public void showOppoForum(Activity activity) {
        HJLog.i("showOppoForum");
    }

    public boolean hasOppoForum() {
        HJLog.i("hasOppoForum");
        return false;
    }


    public void showYSDKVPlayer(Activity activity) {
        HJLog.i("showYSDKVPlayer");
    }

    public boolean hasYSDKVPlayer() {
        HJLog.i("hasYSDKVPlayer");
        return false;
    }

    /**
     * Passes mGameUserInfo as it is, so it is null before submitRoleData.
     */
    public void showActivePop(String location) {
        HJLog.i("showActivePop:" + location);
        HJApi.showActivePop(mHJInitInfo, HJUserInfo.getInstance(), mGameUserInfo, mHandler, location);
    }

    public boolean hasAntiAddictionQuery() {
        HJLog.i("hasAntiAddictionQuery");
        return false;
    }

    /**
     * The base reports -2 with a fixed message directly, not through callBackGame.
     */
    public void antiAddictionQuery(Activity activity) {
        HJLog.i("antiAddictionQuery");
        mHJInitListener.dispatchResult(-2, "渠道未提供防沉迷接口", null);
    }

    public boolean hasHjShare() {
        HJLog.i("hasHjShare");
        return false;
    }

    public void hjShare(Activity activity, HJShareParams shareParams) {
        HJLog.i("hjShare");
    }

    public boolean hasHjSocialContact() {
        HJLog.i("hasHjSocialContact");
        return false;
    }

    public void hjSocialContact(Activity activity) {
        HJLog.i("hjSocialContact");
    }

    public boolean hashjRealNameAuthenrication() {
        HJLog.i("hashjRealNameAuthenrication");
        return false;
    }

    /**
     * Uses getText() for the result string where other callbacks use toString().
     */
    public void hjRealNameAuthenrication(Activity activity) {
        HJLog.i("hjRealNameAuthenrication");
        callBackGame(HJConstant.REALNAME_AUTHENRICATION_FAILED, HJResultCode.REALNAME_AUTHENRICATION_FAILED.getText(), null);
    }

    @Deprecated
    public void setTouTiaoRegister(String method, boolean status) {
        HJLog.d("setTouTiaoRegister:" + method + "_" + status);
    }

    /**
     * Attribution and ad hooks in the base only log their arguments.
     */
    public void setTouFangRegister(String method, boolean status) {
        HJLog.d("setTouFangRegister:" + method + "_" + status);
    }

    @Deprecated
    public void setTouTiaoPurchase(String content_type, String content_name, String content_id, int quantity, String payment_channel, String currency, boolean status, int value) {
        HJLog.d("setTouTiaoPurchase:" + content_type + "_" + content_name + "_" + content_id + "_" + quantity + "_" + payment_channel + "_" + currency + "_" + status + "_" + value);
    }

    @Deprecated
    public void setTouFangPurchase(String content_type, String content_name, String content_id, int quantity, String payment_channel, String currency, boolean status, int value) {
        HJLog.d("setTouFangPurchase:" + content_type + "_" + content_name + "_" + content_id + "_" + quantity + "_" + payment_channel + "_" + currency + "_" + status + "_" + value);
    }

    public void setTouFangPurchase(String transaction_id, String content_type, String content_name, String content_id, int quantity, String payment_channel, String currency, boolean status, int value) {
        HJLog.d("setTouFangPurchase:" + transaction_id + "_" + content_type + "_" + content_name + "_" + content_id + "_" + quantity + "_" + payment_channel + "_" + currency + "_" + status + "_" + value);
    }

    public void setTouFangEvent(String event_name) {
        HJLog.d("setTouFangEvent:" + event_name);
    }

    public void setAdShow(String platform, String id, String remote) {
        HJLog.d("setAdShow:" + platform + "_" + id + "_" + remote);
    }

    public void setAdClick(String platform, String id) {
        HJLog.d("setAdShow:" + platform + "_" + id);
    }

    /**
     * The reply arrives as GET_AREACODES_SUCCESS or GET_AREACODES_FAILED on mHandler.
     */
    public void getAreaCodes() {
        HJLog.i("getAreaCodes");
        HJApi.getAreaCodes(mHJInitInfo, HJUserInfo.getInstance(), mHandler);
    }

    /**
     * Only a number starting with '+' is rewritten, and then every '+' is removed: "+86 138"
     * becomes "86 138". A null mobile is passed on as is.
     */
    public void getVerificationCode(String mobile) {
        HJLog.i("getVerificationCode");
        if (mobile != null && mobile.startsWith("+")) {
            mobile = mobile.replaceAll("\\+", "");
        }
        HJApi.getVerificationCode(mHJInitInfo, HJUserInfo.getInstance(), mHandler, mobile);
    }

    /**
     * Same '+' handling as getVerificationCode; the outcome arrives as one of the BIND_MOBILE
     * cases.
     */
    public void bindMobile(String mobile, String code) {
        HJLog.i("bindMobile");
        if (mobile != null && mobile.startsWith("+")) {
            mobile = mobile.replaceAll("\\+", "");
        }
        HJApi.bindMobile(mHJInitInfo, HJUserInfo.getInstance(), mHandler, mobile, code);
    }

    public void updateUserInfo(Activity activity, String data) {
        HJLog.i("updateUserInfo");
    }

    public boolean hasUpdateUserInfo() {
        HJLog.i("hasUpdateUserInfo");
        return false;
    }

    /**
     * The role may be null before submitRoleData.
     */
    public void afsStart(String id) {
        HJLog.d("afsStart:" + id);
        HJApi.afsStart(mHJInitInfo, HJUserInfo.getInstance(), mGameUserInfo, id);
    }

    public boolean hasTaptapForum() {
        HJLog.d("hasTaptapForum");
        return false;
    }

    public void showTaptapForm(Activity activity) {
        HJLog.d("showTaptapForm");
    }
    /**
     * The channel code is posted as the data argument of SUB_CHANNEL_CALLBACK.
     */
    public void getSubChannel(Activity activity) {
        HJLog.d("getSubChannel");
        callBackGame(HJConstant.SUB_CHANNEL_CALLBACK, HJResultCode.SUB_CHANNEL_CALLBACK.toString(), getChannel());
    }
    /**
     * Needs the preid and a game id, and version defaults to "open". Failed checks are only
     * logged; replies arrive as GET_ANNOUNCEURL cases.
     */
    public void getAnnounceUrl(String gameId, String version) {
        HJLog.i("getAnnounceUrl:gameId=" + gameId + ", category=" + version);

        if (TextUtils.isEmpty(HJUserInfo.getInstance().getPreid()) || TextUtils.isEmpty(gameId)) {
            HJLog.e("preid or gameId is null");
            return;
        }

        if (TextUtils.isEmpty(version)) {
            version = "open";
        }
        HJApi.getAnnounceUrl(mHJInitInfo, HJUserInfo.getInstance(), mHandler, gameId, version, getChannel());
    }

    /**
     * Argument checks run before session checks, and both only log on failure, so the game gets no
     * callback then. Replies arrive as GET_BINDMOBILEURL cases.
     */
    public void getBindMobileUrl(String gameId, String areaId, String roleId) {
        HJLog.i("getBindMobileUrl:gameId=" + gameId + ", serverId=" + areaId + ", roleId=" + roleId);

        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(areaId) || TextUtils.isEmpty(roleId)) {
            HJLog.e("gameId or serverId or roleId is null");
            return;
        }

        if (TextUtils.isEmpty(HJUserInfo.getInstance().getPreid()) || TextUtils.isEmpty(HJUserInfo.getInstance().getUserId())) {
            HJLog.e("preid or userId is null");
            return;
        }

        HJApi.getBindMobileUrl(mHJInitInfo, HJUserInfo.getInstance(), mHandler, gameId, areaId, roleId);
    }

    /**
     * Same checks as getBindMobileUrl; replies arrive as GET_EXCHANGEGIFTCODEURL cases.
     */
    public void getExchangeGiftCodeUrl(String gameId, String areaId, String roleId) {
        HJLog.i("getExchangeGiftCodeUrl:gameId=" + gameId + ", serverId=" + areaId + ", roleId=" + roleId);

        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(areaId) || TextUtils.isEmpty(roleId)) {
            HJLog.e("gameId or serverId or roleId is null");
            return;
        }

        if (TextUtils.isEmpty(HJUserInfo.getInstance().getPreid()) || TextUtils.isEmpty(HJUserInfo.getInstance().getUserId())) {
            HJLog.e("preid or userId is null");
            return;
        }

        HJApi.getExchangeGiftCodeUrl(mHJInitInfo, HJUserInfo.getInstance(), mHandler, gameId, areaId, roleId);
    }

    /**
     * Same checks as getBindMobileUrl; replies arrive as GET_QUESTIONURL cases.
     */
    public void getQuestionUrl(String gameId, String areaId, String roleId) {
        HJLog.i("getQuestionUrl:gameId=" + gameId + ", serverId=" + areaId + ", roleId=" + roleId);

        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(areaId) || TextUtils.isEmpty(roleId)) {
            HJLog.e("gameId or serverId or roleId is null");
            return;
        }

        if (TextUtils.isEmpty(HJUserInfo.getInstance().getPreid()) || TextUtils.isEmpty(HJUserInfo.getInstance().getUserId())) {
            HJLog.e("preid or userId is null");
            return;
        }

        HJApi.getQuestionUrl(mHJInitInfo, HJUserInfo.getInstance(), mHandler, gameId, areaId, roleId);
    }

    /**
     * Returns null before showPrivacyAgreement or init has set mContext. Otherwise it returns the
     * stored string unparsed, or "[]" when nothing is stored.
     */
    public String getThirdPartySDKData() {
        HJLog.d("getThirdParTySDKData");
        if (null == mContext) {
            HJLog.e("please call init method first");
            return null;
        }
        String data = HJPreferenceHelper.getStringValue(mContext, "third_party_sdk_data");
        if (TextUtils.isEmpty(data)) {
            data = "[]";
        }
        HJLog.d(data);
        return data;
    }

    /**
     * An empty URL is logged and ignored.
     */
    public void showWebPopup(Context context, String url) {
        HJLog.i("showWebPopup:webUrl=" + url);

        if (TextUtils.isEmpty(url)) {
            HJLog.e("webUrl is null");
            return;
        }

        HJApi.showWebPopup(context, url);
    }

    /**
     * Posting defers dispatch to a later main-loop turn even when called on the main thread.
     * Nothing is posted if the listener is null at call time, and it is checked again when the
     * runnable runs. LOGOUT_SUCCESS also tears down HJAFSUtil after the dispatch.
     */
    public void callBackGame(final int resultCode, final String result, final String date) {
        HJLog.i("callBackGame:\n resultCode:" + resultCode + "\n result:" + result + "\n date:" + date);
        if (mHJInitListener != null && null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHJInitListener != null) {
                        mHJInitListener.dispatchResult(resultCode, result, date);
                    }
                    if (resultCode == HJConstant.LOGOUT_SUCCESS) {
                        HJAFSUtil.getInstance().onDestroy();
                    }
                }
            });
        }

    }



}
