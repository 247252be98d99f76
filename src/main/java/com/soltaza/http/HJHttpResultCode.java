/*
 * Gives names to the numeric result codes that the server returns for requests, and groups some of
 * them into a login-limit set and a pay-limit set. isLimitLogin and isLimitPay check whether a
 * code belongs to one of those sets, so callers can tell a blocked login or payment apart from
 * other failures. Every member is static, and no method changes any state.
 */
package com.soltaza.http;

import java.util.Arrays;
import java.util.List;

public class HJHttpResultCode {
    /**
     * 请求时返回的错误码
     */
    public static final int ERROR_SUCCESS = 0;                    //成功
    public static final int ERROR_PREID_INVALID = 500011;         //preId失效
    public static final int LOGIN_ERROR_LIMIT_PERSON_NUMBER = 500007;//限制登录人数
    public static final int ERROR_LOGIN_TOKEN_INVALID = 500023;       //token失效
    public static final int LOGIN_ERROR_LOGIN_CLOSED = 500024;    //登录功能暂时关闭
    public static final int LOGIN_ERROR_LIMIT_TIME = 500049;    //用户因游戏内的防沉迷规则导致登录受限
    public static final int LOGIN_ERROR_LIMIT_TIME_UNDERAGE = 500050; //您不在游戏可玩时段!
    public static final int LOGIN_ERROR_LIMIT_TIME_TOURIST = 500048; //您的游客身份不可登录,请以实名认证的方式正版登录。
    public static final int PAY_ERROE_PAY_CLOSED = 500027;        //支付功能暂时关闭
    public static final int PAY_ERROE_LIMIT_SINGLE_SEVEN = 500043;
    public static final int PAY_ERROE_LIMIT_SINGLE_FIFTEEN = 500044;
    public static final int PAY_ERROE_LIMIT_SINGLE_SEVENTEEN = 500045;
    public static final int PAY_ERROE_LIMIT_FIRTEEN = 500046;
    public static final int PAY_ERROE_LIMIT_SEVENTEEN = 500047;
    public static final int PAY_ERROE_NO_REALNAME_AUTHENTICATION = 500057; //未进行实名认证
    public static final int AFS_ERROR_PARAMS_ERROR = 500051;  //实名信息错误
    public static final int AFS_ERROR_USER_NOTEXIST = 500052;  //实名认证信息错误
    public static final int AFS_ERROR_INIT_FAILED = 500053;  //初始化失败
    public static final int AFS_ERROR_KEY_EXPIRE = 500054;  //当前请求认证信息过期
    public static final int AFS_ERROR_CLOSED = 500056;  //防沉迷开关关闭
    /**
     * These five codes count as a blocked login; 500011 and 500023 are not in the set, so
     * isLimitLogin returns false for them.
     */
    public static final Integer[] LOGIN_ERROR_LIMIT = {LOGIN_ERROR_LIMIT_PERSON_NUMBER,
            LOGIN_ERROR_LOGIN_CLOSED, LOGIN_ERROR_LIMIT_TIME_TOURIST, LOGIN_ERROR_LIMIT_TIME, LOGIN_ERROR_LIMIT_TIME_UNDERAGE};
    /**
     * PAY_ERROE_NO_REALNAME_AUTHENTICATION (500057) is not in this set, so isLimitPay returns
     * false for it.
     */
    public static final Integer[] PAY_ERROR_LIMIT = {PAY_ERROE_PAY_CLOSED, PAY_ERROE_LIMIT_SINGLE_SEVEN,
            PAY_ERROE_LIMIT_SINGLE_FIFTEEN, PAY_ERROE_LIMIT_SINGLE_SEVENTEEN, PAY_ERROE_LIMIT_FIRTEEN,
            PAY_ERROE_LIMIT_SEVENTEEN};


    /**
     * 用户或游客是否被限制登录
     */
    public static boolean isLimitLogin(int errorCode) {
        boolean isLimit = false;
        Integer[] limitList = LOGIN_ERROR_LIMIT;
        // Arrays.asList wraps the array in a fixed-size list, and contains autoboxes the int and
        // compares by equals, so the match is by value: isLimitLogin(500024) gives true, while
        // isLimitLogin(0) gives false.
        List<Integer> list = Arrays.asList(limitList);
        if (list.contains(errorCode)) {
            isLimit = true;
        }
        return isLimit;
    }

    /**
     * 用户是否被限制支付
     */
    public static boolean isLimitPay(int errorCode) {
        boolean isLimit = false;
        Integer[] limitList = PAY_ERROR_LIMIT;
        // The check works the same way as the login one: isLimitPay(500043) gives true, while
        // isLimitPay(500027) and isLimitPay(500057) give true and false.
        List<Integer> list = Arrays.asList(limitList);
        if (list.contains(errorCode)) {
            isLimit = true;
        }
        return isLimit;
    }
}
