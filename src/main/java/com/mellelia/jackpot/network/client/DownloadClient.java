/*
 * Downloads a response into memory and hands the bytes to the listener. execute wraps each network
 * response body in a ProgressResponseBody through an interceptor; its listener adds each reported
 * bytesRead to a running total stored on the task's ClientData, which getCurrentBytes reads while
 * the download runs. When the response arrives, the callback reads the whole body, sets the byte
 * count to its length, reports completion or error, and removes the task.
 */
package com.mellelia.jackpot.network.client;

import com.mellelia.jackpot.network.NetworkListener;
import com.mellelia.jackpot.network.body.response.ProgressResponseBody;
import com.mellelia.jackpot.network.client.data.ClientData;
import com.mellelia.jackpot.network.client.data.ResultData;

import java.io.IOException;
import java.util.zip.DataFormatException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadClient extends ClientBase {

  public DownloadClient() {
  }

  private class DownloaderCallback implements Callback {

    private String taskId;
    private NetworkListener listener;

    DownloaderCallback(String taskId, NetworkListener listener) {
      this.taskId = taskId;
      this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
      notifyError(listener, taskId, call, e);
      removeClientData(taskId);
    }

    @Override
    public void onResponse(Call call, Response response) {
      byte[] bytes = null;
      try {
        bytes = getResultBytes(response);
        if (bytes != null) {
          // Overwrites the streamed total with the final length, which for a deflate body is the
          // inflated size.
          getClientData(taskId).setCurrentBytes(bytes.length);
        }
      } catch (IOException | DataFormatException e) {
        String message = e.getMessage();
        notifyErrorWithResponse(listener, taskId, response, message);
        removeClientData(taskId);
        return; // Early return
      }
      
      ResultData result = new ResultData(bytes);
      notifyComplete(listener, taskId, response, result);
      removeClientData(taskId);
    }

  }

  @Override
  public void cancel(String taskId) {
    if (this.existsClientData(taskId)) {
      Call call = this.getClientData(taskId).getRequestCall(); // OkHttpのキャンセルをコール
      if (call != null && !call.isCanceled()) {
        // Canceling an enqueued OkHttp call normally ends it in onFailure, where notifyError marks
        // it canceled.
        call.cancel();
      }
    }

    // Removed even if no entry exists; getCurrentBytes returns -1 for this task from now on.
    removeClientData(taskId);
  }

  public long getCurrentBytes(String taskId) {
    long size = -1;

    if (this.existsClientData(taskId)) {

      ClientData clientData = this.getClientData(taskId);
      if (clientData != null) {

        size = clientData.getCurrentBytes();
      }
    }

    return size;
  }

  Callback getCallback(String taskId, NetworkListener listener, String filePath) {
    return new DownloaderCallback(taskId, listener);
  }

  public void execute(NetworkListener listener, String taskId, String requestUrl, String headerMap, String proxyHost, int proxyPort, int timeout) {
    final ClientData clientData = new ClientData(taskId, listener);

    try {

      /*
       * ダウンロード時の進捗を通知するリスナーの作成
       * デフォルトではダウンロード時の進捗通知の仕組みが無いため Interceptor を使用して追加する
       */
      ProgressResponseBody.ProgressListener progressListener = new ProgressResponseBody.ProgressListener() {

        // A field of this anonymous listener, so each execute call keeps its own total.
        protected long totalBytesRead = 0;

        public void update(long bytesRead, long contentLength, boolean done) {

          // bytesRead is added as a chunk size: chunks of 8192 and 1808 give a total of 10000.
          totalBytesRead += bytesRead;

          clientData.setCurrentBytes(totalBytesRead);

        }
      };

      // OkHttpClient の作成
      OkHttpClient client = this.getHttpClient(proxyHost, proxyPort, timeout, new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
          Response originalResponse = chain.proceed(chain.request());
          return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
        }
      });

      // Request の作成
      Request request = this.getRequest(requestUrl, headerMap);

      // call -> OkHttpClient でリクエスト
      this.call(client, request, this.getCallback(taskId, listener), clientData);

    } catch (Exception e) {
      // Failures before enqueueing, such as a bad URL or header JSON, reach the listener with
      // status 0 and empty headers.
      this.notifyError(listener, taskId, e.getMessage());
      this.removeClientData(taskId);
    }
  }

}
