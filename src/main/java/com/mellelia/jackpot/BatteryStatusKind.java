package com.mellelia.jackpot;

/**
 * Battery status as reported to Unity by UnityBridge.getBatteryStatus.
 */
public enum BatteryStatusKind {
    Unknown(0),
    Charging(1),
    Discharging(2),
    Full(3);

    private final int mKind;

    BatteryStatusKind(int kind) {
        mKind = kind;
    }

    public int getKindInt() {
        return mKind;
    }
}
