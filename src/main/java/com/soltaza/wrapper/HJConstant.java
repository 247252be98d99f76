package com.soltaza.wrapper;

/**
 * Result codes reported to the game, plus backend URLs and event names. SUCCESS and FAILED (0 and
 * -1) reuse the values of INIT_SUCCESS and INIT_FAILED, so a receiver has to know which group a
 * code belongs to before reading it.
 */
public class HJConstant {
    /**
     * The callback codes run from -1 up through 55. A new code must not take a value already used
     * by a code the same callback can deliver, or the two cannot be told apart.
     */
    public static final int INIT_SUCCESS = 0;//初始化成功
    public static final int INIT_FAILED = -1;//初始化失败
    public static final int LOGIN_SUCCESS = 1;//登录成功
    public static final int LOGIN_FAILED = 2;//登录失败
    public static final int LOGIN_CANCEL = 3;//登录取消
    public static final int LOGOUT_SUCCESS = 4;//登出成功
    public static final int LOGOUT_FAILED = 5;//登出失败
    public static final int LOGOUT_CANCEL = 6;//登出取消
    public static final int EXIT_SUCCESS = 7;//退出成功
    public static final int EXIT_FAILED = 8;//退出失败
    public static final int EXIT_CANCEL = 9;//退出取消
    public static final int PAY_SUCCESS = 10;//支付成功
    public static final int PAY_FAILED = 11;//支付失败
    public static final int PAY_CANCEL = 12;//支付取消
    public static final int SHARE_SUCCESS = 13;//分享成功
    public static final int SHARE_FAILED = 14;//分享失败
    public static final int FCM_NODATA = 15;//防沉迷数据未上报
    public static final int FCM_YCN = 16;//已成年
    public static final int FCM_WCN = 17;//未成年
    public static final int SWITCHLOGIN_SUCCESS = 18;//切换账号成功
    public static final int SWITCHLOGIN_FAILED = 19;//切换账号失败
    public static final int SWITCHLOGIN_CANCEL = 20;//切换账号取消
    public static final int NOTINSTALL_WX = 21;
    public static final int EXIT_USERCENTER_SUCCESS = 22;
    public static final int GET_AREACODES_SUCCESS = 23;
    public static final int GET_AREACODES_FAILED = 24;
    public static final int GET_VERIFICATIONCODE_SUCCESS = 25;
    public static final int GET_VERIFICAITIONCODE_FAILED = 26;
    public static final int GET_VERIFICAITIONCODE_MOBILE_INVALID = 27;
    public static final int GET_VERIFICAITIONCODE_FREQUENT_SMS = 28;
    public static final int GET_VERIFICAITIONCODE_ACCOUNT_HAS_BOUND = 29;
    public static final int GET_VERIFICAITIONCODE_MOBILE_BE_BOUND= 30;
    public static final int BIND_MOBILE_SUCCESS= 31;
    public static final int BIND_MOBILE_FAILED= 32;
    public static final int BIND_MOBILE_MOBILE_INVALID= 33;
    public static final int BIND_MOBILE_VERIFACATION_INVALID= 34;
    public static final int BIND_MOBILE_ACCOUNT_HAS_BOUND= 35;
    public static final int BIND_MOBILE_MOBILE_BE_BOUND= 36;
    public static final int UPDATE_USERINFO_SUCCESS= 37;
    public static final int UPDATE_USERINFO_FAILED= 38;
    public static final int GAEA_USERCENTER_CALLBACK_USERINFO_SUCCESS= 39;
    public static final int GAEA_USERCENTER_CALLBACK_USERINFO_FAILED= 40;
    public static final int REALNAME_AUTHENRICATION_SUCCESS= 41;
    public static final int REALNAME_AUTHENRICATION_FAILED= 42;
    public static final int TOKEN_INVALID_REINIT= 43;
    public static final int SUB_CHANNEL_CALLBACK= 44;
    public static final int PRIVACY_AGREEMENT = 45;//同意隐私协议
    public static final int GET_ANNOUNCEURL_SUCCESS = 55;//查询游戏公告地址成功
    public static final int GET_ANNOUNCEURL_FAILED = 46;//查询游戏公告地址失败
    public static final int GET_BINDMOBILEURL_SUCCESS = 47;//获取绑定手机号页面地址成功
    public static final int GET_BINDMOBILEURL_FAILED = 48;//获取绑定手机号页面地址失败
    public static final int GET_EXCHANGEGIFTCODEURL_SUCCESS = 49;//获取兑换礼包码页面地址成功
    public static final int GET_EXCHANGEGIFTCODEURL_FAILED = 50;//获取兑换礼包码页面地址失败
    public static final int GET_QUESTIONURL_SUCCESS = 51;//获取问卷页面地址成功
    public static final int GET_QUESTIONURL_FAILED = 52;//获取问卷页面地址失败
    public static final int SCAN_QRCODE_SUCCESS = 53;//扫码登录成功
    public static final int SCAN_QRCODE_FAILED = 54;//扫码登录失败


    public static final String HJ_base_URL = "https://api.sdkvendor.example/";
    private static volatile String baseUrl = HJ_base_URL;

    /**
     * Points every call to the SDK's server at another base, such as "http://127.0.0.1:8080/" for
     * a server on this machine; null goes back to HJ_base_URL. The web pages below keep their own
     * addresses.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url == null ? HJ_base_URL : url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * One of the server URLs below (HJ_base_URL plus its path), on the base that is set now.
     */
    public static String url(String hjUrl) {
        return baseUrl + hjUrl.substring(HJ_base_URL.length());
    }
    /**
     * These are compile-time constants, so Java copies their values into every class that reads
     * them. Changing a path only takes effect in callers that are recompiled; the base moves at
     * run time through setBaseUrl, for callers that pass these through url().
     */
    public static final String HJ_HEART_BEAT_INIT = HJ_base_URL+"sdk/afs_start";
    public static final String HJ_HEART_BEAT = HJ_base_URL+"sdk/active_report";
    public static final String HJ_Callback_URL_HW = HJ_base_URL+"callback/huaweinew/index";
    /**
     * These are general status values, separate from the callback codes above. They mean FAILED
     * -1, SUCCESS 0 and ERROR -2.
     */
    public static final int FAILED = -1;
    public static final int SUCCESS = 0;
    public static final int ERROR = -2;
    public static final String HJ_active_URL = HJ_base_URL+"sdk/active";
    public static final String HJ_appInit_URL = HJ_base_URL+"sdk/app_init";
    public static final String HJ_checkLogin_URL = HJ_base_URL+"api/check_login";
    public static final String HJ_userInfo_URL = HJ_base_URL+"sdk/login";
    public static final String HJ_GET_VERIFICATIONCODE = HJ_base_URL+"app/sdk/send_token";
    public static final String HJ_GET_AREACODES = HJ_base_URL+"app/sdk/sms_list";
    public static final String HJ_BIND_MOBILE = HJ_base_URL+"app/sdk/bind_mobile";
    public static final String HJ_GET_BIND_MOBILE_URL = HJ_base_URL+"app/sdk/get_bind_mobile";
    public static final String HJ_GET_QUESTION_URL = HJ_base_URL+"app/sdk/get_question";
    public static final String HJ_GET_ANNOUNCE_URL = HJ_base_URL+"app/sdk/get_announce";
    public static final String HJ_GET_EXCHANGE_GIFTCODE_URL = HJ_base_URL+"app/sdk/get_exchange_giftcode";
    public static final String HJ_order_URL = HJ_base_URL+"sdk/order";
    public static final String HJ_tencentPayCallback_URL = HJ_base_URL+"callback/tencent/index";
    public static final String HJ_tencentBalance_URL = HJ_base_URL+"callback/tencent/balance";
    public static final String HJ_POP_LOGIN = HJ_base_URL+"app/sdk/pop_window";//弹窗
    public static final String HJ_POP_ACTIVE = HJ_base_URL+"app/sdk/pop_activity";//活动
    public static final String HJ_testPayCallback_URL = HJ_base_URL+"callback/test/index";
    public static final String Gaea_BBS = "https://forum.sdkvendor.example/forum/game-in";
    public static final String GAEA_CUSTOM_SERVICE = "https://support.sdkvendor.example/#/game-in";
    public static final String GAEA_FEEDBACK = "https://tickets.sdkvendor.example/index.php?r=ticket/before-game-ticket";
    public static final String GAEA_QUESTIONNAIRE = "https://api.sdkvendor.example/app/sdk/questionnaire";
    public static final String GAEAConfigExtendSwitch = "http://legacy.sdkvendor.example/extending_switch.php";
    public static final String HJSDK_VERSION = "2.2.2";
    /**
     * Role and data event names are passed as exact strings. Their spelling and case must stay as
     * they are.
     */
    public static final String CreateRole = "createRole";
    public static final String LoginRole = "loginRole";
    public static final String SubmitData = "submitData";
    public static final String UpgradeRole = "upgradeRole";
    public static final String SelectServer = "selectServer";

    public static final String payTecentUrl = "http://legacy.sdkvendor.example/pay_tencent.php";
    public static final String tecentBalanceUrl = "http://legacy.sdkvendor.example/tencent_balance.php";
    public static final String get37WanUidUrl = "http://legacy.sdkvendor.example/sbk.php";
    /**
     * The %s is a format placeholder filled by String.format, so "abc" gives ".../pay_abc.php".
     * Without formatting, the literal %s stays in the URL.
     */
    public static final String hanfengCallbackUrl = "http://legacy.sdkvendor.example/pay_%s.php";
    public static final String taptapWebUri = "https://www.taptap.com/app/";
    /**
     * The %s takes the app id, and the text after it is sent as is.
     */
    public static final String taptapSchemeUri = "taptap://taptap.com/app?app_id=%s&source=outer|update";
    public static final String qihoo360LoginUrl = "https://openapi.360.cn/user/me";
    public static final String afsCanPayUrl = "https://afs.sdkvendor.example/v1/cp/minors-can-login-today";
    public static final String solarEngineEventPushUrl = "https://apis.sdkvendor.example/solar/push-order";
    public static final String taptapEventPushUrl = "https://apis.sdkvendor.example/taptap/event-push";
    public static final String coolpadUserInfoUrl = "https://openapi.coolyun.com/oauth2/api/get_user_info";
    public static final String huaweiPushTokenUploadUrl = "https://openapi.360.cn/user/me";
}
