/*
 * Static entry point of the SDK. initGATA stores the application context once, installs the crash
 * handler and the activity lifecycle callbacks, and starts device ID fetching; every later call
 * reads that shared context. Reporting methods (role, level, custom event, push and token calls)
 * first run whetherInit and check their arguments, and those exceptions reach the caller. Each
 * then builds a fresh reporter and hands it the context, logging and swallowing any exception the
 * reporter throws. So initGATA must run, with an app ID available, before any reporting call,
 * while the version getters and collection-flag setters need no initialization.
 */
package com.quadatix.android.gatasdkbase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quadatix.android.gatasdkbase.report.CustomEventReporter;
import com.quadatix.android.gatasdkbase.report.DeviceReporter;
import com.quadatix.android.gatasdkbase.report.LogReporter;
import com.quadatix.android.gatasdkbase.report.NetworkReporter;
import com.quadatix.android.gatasdkbase.report.UserReporter;
import com.quadatix.android.gatasdkbase.manager.RoleTimer;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.Prefs;
import com.quadatix.android.gatasdkbase.util.StringUtil;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.quadatix.android.gatasdkbase.util.game.GameActivityTracker;
import com.quadatix.android.gatasdkbase.util.game.SessionTimer;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;

import java.util.HashMap;
import java.util.List;

/**
 * 上报数据给服务器类
 */
public class GATAAgent {
    /**
     * Application context taken from the first Activity passed to initGATA. Being non-null is the
     * only sign of initialization, which isInitialized and whetherInit check, and nothing here
     * resets it once it is set.
     */
    private static Context mContext;
    public static final String GAEALOG = "gaealog";
    /**
     * Returned by getVersionCode; unlike getVersionName, reading it needs no context.
     */
    private static final String sdkVersion = "3.9.11";

    /**
     * GATA初始化接口
     *
     * @param context 参数为Activity
     * @deprecated
     */
    @Deprecated
    public static void initContext(Activity context, GATAConstant.GATACountry country, boolean canPullLocationInfo) {
        GATALogger.d("initContext:" + context + "_" + country + "_" + canPullLocationInfo);
        GATAAgent.setCanLocation(canPullLocationInfo);
        // Delegates to initGATA, so a repeated call is ignored the same way.
        GATAAgent.initGATA(context, country);
    }

    /**
     * app启动初始化
     * @deprecated
     */
    @Deprecated
    public static void initApplication(Context applicationContext) {
        GATALogger.d("initApplication>" + applicationContext);
    }

    /**
     * GATA初始化接口
     *
     * @param context 参数为Activity
     */
    public static void initGATA(Activity context) {
        // Convenience overload that always passes GATA_CHINA.
        initGATA(context, GATAConstant.GATACountry.GATA_CHINA);
    }

    /**
     * GATA初始化接口
     *
     * @param context 参数为Activity
     * @deprecated
     */
    @Deprecated
    public static void initGATA(Activity context, GATAConstant.GATACountry country) {
        GATALogger.d("initGATA:" + context + "_" + country);
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (!(context instanceof Activity)) {
            throw new ClassCastException("context must be Activity");
        }
        if (country == null) {
            throw new NullPointerException("country is null");
        }
        // Second and later calls return here, so the crash handler and lifecycle callbacks are
        // registered only once and the first Activity stays the tracked one.
        if (mContext != null) {
            return;
        }
        // Stores the application context rather than the Activity, so the static field does not
        // hold the Activity. It is set before the crash handler is installed, because
        // recordCatchInfo falls back to getCurrentContext when its own context is null.
        mContext = context.getApplicationContext();
        GATACrashHandler.getInstance().init(mContext);
        // The callbacks get this Activity and react only to that instance, treating its start,
        // stop and destroy as the app entering foreground, background and exit.
        context.getApplication().registerActivityLifecycleCallbacks(new GATALifecycleCallbacks(context));
        GATALogger.debug(GATALogger.getDebugFlag(context));
        // Records the init time on the shared SessionTimer; the session start time is set
        // separately, on the first foreground in GATALifecycleCallbacks.
        SessionTimer.getInstance().setInitTime(System.currentTimeMillis());
        Prefs.saveCountry(mContext, country);
        GATAConstant.setCountry(country);
        GameActivityTracker.init(context);
        // Device ID fetching starts last, after context, country and tracker are in place.
        new DeviceReporter(mContext).startIdFetch();
    }

    /**
     * get current context
     *
     * @return Context
     */
    public static Context getCurrentContext() {
        return mContext;
    }

    /**
     * 判断GATA SDK是否已初始化好
     *
     * @return 是否已初始化
     */
    public static boolean isInitialized() {
        return mContext != null;
    }

    /**
     * GATA 设置错误的log
     *
     * @param error 错误信息
     */
    public static void setError(String error) {
        GATALogger.d("setError:" + error);
        // Before initGATA, mContext is null and initBaseData returns at once, so the error is not
        // stored. There is no whetherInit call here, so this never throws for missing init.
        GATACrashHandler.getInstance().initBaseData(mContext, error);
    }

    /**
     * 是否获得AndroidID
     *
     * @param getAndroidID 是否获得AndroidID
     */
    public static void setCollectAndroidID(boolean getAndroidID) {
        GATALogger.d("setCollectAndroidID>" + getAndroidID);
        // Only sets a static flag and skips whetherInit, so it may be called before initGATA.
        GATADevice.isGetAndroidId = getAndroidID;
    }

    public static void setCollectDeviceInfo(boolean get) {
        GATALogger.d("setCollectDeviceInfo>" + get);
        // Like setCollectAndroidID, it needs no initialization.
        GATADevice.isGetDevice = get;
    }

    public static void setCanLocation(boolean canPullLocationInfo) {
        GATALogger.d("setCanLocation>" + canPullLocationInfo);
    }

    /**
     * 平台登录
     *
     * @param gaeaId
     */
    public static void gaeaLogin(String gaeaId) {
        GATALogger.d("gaeaLogin:" + gaeaId);
        // whetherInit and the empty check run outside the try, so their exceptions reach the
        // caller, while reporter failures are only logged.
        whetherInit();
        if (TextUtils.isEmpty(gaeaId)) {
            throw new NullPointerException("gaeaId is null");
        }
        try {
            new UserReporter().reportGaeaLogin(mContext,gaeaId);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 注册后调用
     *
     * @param actId  Player identification
     * @param zoneId Player area
     */
    public static void roleCreate(String actId, String zoneId) {
        GATALogger.d("roleCreate:" + actId + "_" + zoneId);
        whetherInit();
        if (TextUtils.isEmpty(actId)) {
            throw new NullPointerException("accountId is null");
        }
        if (TextUtils.isEmpty(zoneId)) {
            throw new NullPointerException("serverId is null");
        }
        try {
            new UserReporter().reportRegister(mContext, actId, zoneId);
            // RoleTimer starts only after the register report returns; if reportRegister throws,
            // the timer is not started.
            RoleTimer.getInstance().start(mContext);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 登录后调用
     *
     * @param actId  Player identification
     * @param zoneId Player area
     * @param lv     Player level
     */
    public static void roleLogin(String actId, String zoneId, int lv) {
        GATALogger.d("roleLogin:" + actId + "_" + zoneId + "_" + lv);
        whetherInit();
        if (TextUtils.isEmpty(actId)) {
            throw new NullPointerException("accountId is null");
        }
        if (TextUtils.isEmpty(zoneId)) {
            throw new NullPointerException("serverId is null");
        }
        try {
            new UserReporter().reportLogin(mContext, actId, zoneId, lv);
            // Login starts RoleTimer just as roleCreate does; lv is passed on without any range
            // check.
            RoleTimer.getInstance().start(mContext);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 退出登录时调用
     */
    public static void roleLogout() {
        GATALogger.d("roleLogout");
        whetherInit();
        try {
            // 执行发送方法
            // GATALifecycleCallbacks also calls this when the tracked Activity is destroyed.
            new UserReporter().reportLogout(mContext);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 设置玩家等级
     *
     * @param lv Player level
     */
    public static void setLevel(int lv) {
        GATALogger.d("setLevel:" + lv);
        whetherInit();
        try {
            new UserReporter().reportLevelUp(mContext, lv);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 开始自定义事件
     *
     * @param eventName 事件名称
     */
    public static void beginEvent(String eventName) {
        GATALogger.d("beginEvent:" + eventName);
        whetherInit();
        if (TextUtils.isEmpty(eventName)) {
            throw new NullPointerException("eventName is null");
        }
        try {
            // 执行发送方法
            // Only marks the event start; no context is passed to the reporter here.
            new CustomEventReporter().markEventStart(eventName);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 结束自定义事件
     *
     * @param eventName 事件名称
     * @param hm
     */
    public static void endEvent(String eventName, HashMap<String, String> hm) {
        GATALogger.d("endEvent:" + eventName + "_" + hm.toString());
        whetherInit();
        if (TextUtils.isEmpty(eventName)) {
            throw new NullPointerException("eventName is null");
        }
        // An empty map throws the same NullPointerException as a null one.
        if (hm == null || hm.isEmpty()) {
            throw new NullPointerException("parameters is null or empty");
        }
        try {
            new CustomEventReporter().reportEventEnd(mContext, eventName, hm);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 自定义事件
     *
     * @param eventName 事件名称
     * @param hm
     */
    public static void setEvent(String eventName, HashMap<String, String> hm) {
        GATALogger.d("setEvent:" + eventName + "_" + hm.toString());
        whetherInit();
        if (TextUtils.isEmpty(eventName)) {
            throw new NullPointerException("eventName is null");
        }
        if (hm == null || hm.isEmpty()) {
            throw new NullPointerException("parameters is null or empty");
        }
        try {
            // 执行发送方法
            // The setEvent overloads differ only in the reporter call: a parameter map here, the
            // name alone, or the name plus identifierKey.
            new CustomEventReporter().reportEventWithParams(mContext, eventName, hm);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 自定义事件
     *
     * @param eventName 事件名称
     */
    public static void setEvent(String eventName) {
        GATALogger.d("setEvent:" + eventName);
        whetherInit();
        if (TextUtils.isEmpty(eventName)) {
            throw new NullPointerException("eventName is null");
        }
        try {
            new CustomEventReporter().reportIdentifierEvent(mContext, eventName);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 自定义事件
     *
     * @param eventName     事件名称
     * @param identifierKey 事件的值
     */
    public static void setEvent(String eventName, String identifierKey) {
        GATALogger.d("setEvent:" + eventName + "_" + identifierKey);
        whetherInit();
        if (TextUtils.isEmpty(eventName)) {
            throw new NullPointerException("eventName is null");
        }
        if (TextUtils.isEmpty(identifierKey)) {
            throw new NullPointerException("value is null");
        }
        try {
            new CustomEventReporter().reportTaggedEvent(mContext, eventName, identifierKey);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 打开推送消息
     *
     * @param log
     */
    public static void openPushMessage(String log) {
        GATALogger.d("openPushMessage:" + log);
        whetherInit();
        try {
            // The log string is passed on without validation, so a null or empty value reaches
            // reportLog.
            new LogReporter().reportLog(mContext, log);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 收到推送消息
     *
     * @param crash
     */
    public static void receivePushMessage(String crash) {
        GATALogger.d("receivePushMessage:" + crash);
        whetherInit();
        try {
            // When an upload domain is stored in Prefs, both stored domains replace the current
            // URLs in GATAConstant before the crash report. The report therefore goes to the
            // stored endpoints rather than the country defaults.
            if (!StringUtil.isEmpty(Prefs.getUploadDomain(mContext))) {
                GATAConstant.setDomains(Prefs.getUploadDomain(mContext), Prefs.getConfigDomain(mContext));
            }
            new LogReporter().reportCrash(mContext, crash);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 用户当前的设备推送id
     *
     * @param deviceToken
     */
    public static void registDeviceToken(String deviceToken) {
        GATALogger.d("registDeviceToken:" + deviceToken);
        whetherInit();
        if (TextUtils.isEmpty(deviceToken)) {
            throw new NullPointerException("deviceToken is null");
        }
        try {
            String storedToken = Prefs.getDeviceToken(mContext);
            // Deduplicates tokens. An identical stored token returns without reporting, so
            // registering the same token on every launch sends one report per new token.
            if (storedToken != null && storedToken.equals(deviceToken)) {
                return;
            }
            // The token is saved before it is reported. If reportDeviceToken then throws, a later
            // call with the same token still returns early at the check above.
            Prefs.saveDeviceToken(mContext, deviceToken);
            new LogReporter().reportDeviceToken(mContext, deviceToken);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    /**
     * 获取SDK VersionCode
     */
    public static String getVersionCode() {
        return sdkVersion;
    }

    /**
     * 获取VersionName
     */
    public static String getVersionName() {
        // Reads the host app's version through the stored context, unlike getVersionCode, which
        // returns the SDK constant.
        return GATAGameInfo.getVersionName(mContext);
    }

    public static void checkNetworkStatus(List<String> hosts) {
        whetherInit();
        // Null and empty host lists both throw before any network check starts.
        if (hosts == null || hosts.isEmpty()) {
            throw new RuntimeException("ipList is null or empty");
        }
        GATALogger.d("checkNetworkStatus");
        new NetworkReporter().start(mContext,hosts);

    }

    /**
     * Guard used by every reporting method and by GATALifecycleCallbacks. It throws an unchecked
     * RuntimeException when initGATA has not run, and also when GATAGameInfo finds no app ID for
     * the context.
     */
    public static void whetherInit() {
        if (mContext == null) {
            throw new RuntimeException("No initialization method is called");
        }
        // This check runs on every call, so a missing app ID makes all reporting throw even after
        // initGATA succeeded.
        if (TextUtils.isEmpty(GATAGameInfo.getAppId(mContext))) {
            throw new RuntimeException("No set my_appId");
        }
    }

    public static String getAppId() {
        return GATAGameInfo.getAppId(mContext);
    }

    public static String getChannel() {
        return GATAGameInfo.getChannel(mContext);
    }

    /**
     * Empty; foreground and background handling comes from the GATALifecycleCallbacks registered
     * in initGATA.
     */
    @Deprecated
    public static void onStart() {
    }

    @Deprecated
    public static void onStop() {
    }

    @Deprecated
    public static void onResume() {
    }

    @Deprecated
    public static void onPause() {
    }

    @Deprecated
    public static void onDestroy() {
    }

}
