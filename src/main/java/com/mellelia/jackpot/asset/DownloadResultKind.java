/*
 * Download outcome kinds, each with a fixed int that getKindInt passes on, for example as
 * onFailure's resultKind.
 */
package com.mellelia.jackpot.asset;

/**
 * ダウンロード/リクエスト結果の種別
 */
public enum DownloadResultKind {
    Succeeded(0),
    Canceled(1),
    Timeout(2),
    DiskFull(3),
    IOError(4),
    NetworkError(5),
    ErrorResponse(6),
    UnknownError(7);

    private DownloadResultKind(int kind) {
        this.mKind = kind;
    }

    public int getKindInt() {
        return mKind;
    }

    private int mKind;

}
