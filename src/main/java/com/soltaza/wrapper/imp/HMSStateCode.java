/*
 * Groups integer result codes from Huawei client and game-service calls under names, so that
 * callers can compare status values against constants instead of raw numbers.
 */
package com.soltaza.wrapper.imp;

public class HMSStateCode {
    public static final int  CLIENT_API_INVALID = 907135003;

    public final static int  GAME_STATE_AFS_OK = 0x1b71;

    // The user refused the agreement.
    public final static int GAME_STATE_REFUSE_AGREEMENT = 7401;

    // The network is abnormal.
    public final static int GAME_STATE_NETWORK_ERROR = 7002;

    // Real-name authentication is not supported.
    public final static int GAME_STATE_REALNAME_NOT_SUPPORT = 7022;

    // Huawei Game Service is not available.
    public final static int GAME_STATE_NO_SUPPORT = 7006;

    // Real-name authentication is canceled.
    public final static int GAME_STATE_CANCEL_REAL_NAME = 7021;
}
