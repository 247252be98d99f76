package com.mellelia.jackpot.network;

import com.mellelia.jackpot.network.client.data.ResultData;

/**
 * 通信結果を受け取るリスナー (the game implements it)
 */
public interface NetworkListener {
  /**
   * レスポンスを受信した (before the body is read)
   *
   * @param taskId タスクID
   * @param code HTTPのレスポンスコード
   * @param headersJson {"keys":[...],"values":[...]} 形式のレスポンスヘッダー
   */
  void notifyReceived(String taskId, int code, String headersJson);

  /**
   * 通信が完了した (success, error, timeout or cancel)
   *
   * @param taskId タスクID
   * @param statusCode HTTPのレスポンスコード、レスポンスが無い場合は 0
   * @param result レスポンスデータ
   * @param headers {"keys":[...],"values":[...]} 形式のレスポンスヘッダー、無い場合は ""
   * @param currentBytes 転送済みバイト数
   * @param isTimeout タイムアウトか
   * @param isCanceled キャンセルか
   * @param message エラーメッセージ、無い場合は ""
   */
  void notifyComplete(String taskId, int statusCode, ResultData result, String headers, long currentBytes, boolean isTimeout,
      boolean isCanceled, String message);
}
