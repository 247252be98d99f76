package com.mellelia.jackpot;

/**
 * Why a permission needs an explanation; getType() is what PermissionListener receives.
 */
public enum PermissionExplainType {
    Normal(0),
    OpenSettings(1),
    AppFinish(2);

    private final int mType;

    PermissionExplainType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
