/*
 * Sends a byte array with a chosen method and content type and returns the response body to the
 * listener. execute wraps the body from DownloaderRequestBody.create in a ProgressRequestBody;
 * getCurrentBytes finds that body again through the Call stored on the task's ClientData and reads
 * its written-byte count. The callback reads the whole response, inflating deflate bodies, reports
 * completion or error, and removes the task; cancel cancels the stored Call and removes the task.
 */
package com.mellelia.jackpot.network.client;

import com.mellelia.jackpot.network.NetworkListener;
import com.mellelia.jackpot.network.body.request.DownloaderRequestBody;
import com.mellelia.jackpot.network.body.request.ProgressRequestBody;
import com.mellelia.jackpot.network.client.data.ClientData;
import com.mellelia.jackpot.network.client.data.ResultData;

import java.io.IOException;
import java.util.zip.DataFormatException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadClient extends ClientBase {

  public UploadClient() {
  }

  private class UploadCallback implements Callback {

    private String taskId;
    private NetworkListener listener;

    UploadCallback(String taskId, NetworkListener listener) {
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
      ClientData clientData = this.getClientData(taskId);
      if (clientData != null && clientData.getRequestCall() != null) {
        // Canceling an enqueued OkHttp call normally ends it in onFailure, where notifyError marks
        // it canceled.
        clientData.getRequestCall().cancel(); // OkHttpのキャンセルをコール        
      }
    }

    removeClientData(taskId);
  }

  public long getCurrentBytes(String taskId) {
    long size = -1;

    if (this.existsClientData(taskId)) {

      Call requestCall = this.getClientData(taskId).getRequestCall();
      if (requestCall != null) {
        
        // ProgressRequestBody の場合のみ書き込み済みバイト数を取得できる
        if (requestCall.request() != null && requestCall.request().body() instanceof ProgressRequestBody) {
          ProgressRequestBody requestBody = (ProgressRequestBody)requestCall.request().body();
          if (requestBody != null) {
            size = requestBody.getBytesWritten();
          }          
        }
      }
    }

    return size;
  }

  Callback getCallback(String taskId, NetworkListener listener, String filePath) {
    return new UploadCallback(taskId, listener);
  }

  public void execute(NetworkListener listener, String taskId, String method, String requestUrl, String contentsType, String headerMap,
      String proxyHost, int proxyPort, int timeout, byte[] bytes) {
    final ClientData clientData = new ClientData(taskId, listener);

    try {
      // MediaType
      MediaType mediaType = MediaType.parse(contentsType);

      // RequestBody の用意
      RequestBody requestBody = DownloaderRequestBody.create(mediaType, bytes);

      // Progress を追加
      ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody);

      // OkHttpClient の作成
      OkHttpClient client = this.getHttpClient(proxyHost, proxyPort, timeout);

      // Request の作成
      Request request = this.getRequest(requestUrl, method, progressRequestBody, headerMap);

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
