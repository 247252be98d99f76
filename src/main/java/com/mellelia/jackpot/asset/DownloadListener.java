package com.mellelia.jackpot.asset;

/**
 * ダウンロード状態を受け取るリスナー
 */
public interface DownloadListener {
    /**
     * ダウンロード開始
     * @param fileId ファイルID
     */
    void onStart(String fileId);

    /**
     * ダウンロード中
     * @param fileId ファイルID
     * @param downloadedBytes ダウンロード済みのバイト数
     * @param totalBytes ファイルサイズ
     */
    void onProgress(String fileId, int downloadedBytes, int totalBytes);

    /**
     * ダウンロード完了
     * @param fileId ファイルID
     */
    void onSuccess(String fileId);

    /**
     * エラー
     * @param fileId ファイルID
     * @param resultKind ダウンロードの処理結果
     * @param message エラーメッセージ
     * @param responseCode HTTPのレスポンスコード
     */
    void onFailure(String fileId, int resultKind, String message, int responseCode);
}
