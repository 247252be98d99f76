/*
 * Maps one RequestData's status to one DownloadListener callback, so the listener must be non-null
 * before notify runs.
 */
package com.mellelia.jackpot.asset;

/**
 * ダウンロード状態通知クラス
 */
public class DownloadNotifier {

    private DownloadListener mListener;


    public DownloadNotifier(DownloadListener listener) {
        mListener = listener;
    }

    public void setListener(DownloadListener listener) {
        mListener = listener;
    }

    /**
     * Started maps to onStart, downloading to onProgress, and finish to onSuccess or onFailure;
     * any other status is ignored.
     */
    public void notify(RequestData data) {
        String fileId = data.getFileId();
        switch (data.getStatus()) {
        case RequestData.REQUEST_STATUS_STARTED: // 開始
            mListener.onStart(fileId);
            break;
        case RequestData.REQUEST_STATUS_DOWNLOADING: // ダウンロード中
            // A progress update with 0 downloaded bytes is dropped.
            if (data.getDownloadedBytes() > 0) {
                mListener.onProgress(data.getFileId(), data.getDownloadedBytes(), data.getTotalSize());
            }
            break;
        case RequestData.REQUEST_STATUS_FINISH: // 終了
            if (data.isSucceed()) {
                mListener.onSuccess(fileId);
            } else {
                // A null message is passed as "" so the listener never receives null.
                mListener.onFailure(
                    fileId,
                    data.getResultKind().getKindInt(),
                    data.getMessage() == null ? "" : data.getMessage(),
                    data.getResponseCode()
                );
            }
            break;
        }
    }
}
