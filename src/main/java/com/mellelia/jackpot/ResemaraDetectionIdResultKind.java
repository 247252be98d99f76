/*
 * Fixes a code per result, 0 for success and 1 to 3 for failures, so callers receive these
 * numbers, not declaration order.
 */
package com.mellelia.jackpot;

/**
 * Result of ResemaraDetectionIdentifierRequest, handed to Listener.onReceived as getKindInt().
 */
public enum ResemaraDetectionIdResultKind {
    Succeeded(0),
    WideVineIDIsNotSupported(1),
    MediaDrmUnsupportedSchemeException(2),
    UnknownError(3);

    private final int mKind;

    ResemaraDetectionIdResultKind(int kind) {
        mKind = kind;
    }

    public int getKindInt() {
        return mKind;
    }
}
