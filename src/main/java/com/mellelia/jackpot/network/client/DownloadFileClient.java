/*
 * Streams a response body straight into a file at the given path. execute records the target File
 * on the task's ClientData and enqueues the request; the callback reports status and headers,
 * creates missing parent directories, then copies the body in 8192-byte chunks, inflating it when
 * Content-Encoding is deflate. cancel only removes the task entry, and the copy loop stops with an
 * IOException named Canceled when it finds the entry gone. getCurrentBytes reports progress as the
 * file's current length on disk.
 */
package com.mellelia.jackpot.network.client;

import com.mellelia.jackpot.network.NetworkListener;
import com.mellelia.jackpot.network.client.data.ClientData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.InflaterInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadFileClient extends ClientBase {

  private class DownloadFileCallback implements Callback {

    private String taskId;
    private String filePath;
    private NetworkListener listener;

    DownloadFileCallback(String taskId, String filePath, NetworkListener listener) {
      this.taskId = taskId;
      this.filePath = filePath;
      this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
      notifyError(listener, taskId, call, e);
      removeClientData(taskId);
    }

    @Override
    public void onResponse(Call call, Response response) {

      // 受信を通知
      notifyReceived(listener, taskId, response);

      File file = new File(filePath);

      try {
        // getParent is null for a bare file name, and new File(null) then throws
        // NullPointerException, which the catch reports as an error.
        File parentDir = new File(file.getParent());

        // ディレクトリが存在しない場合は作成する
        if (!parentDir.isDirectory() && !parentDir.mkdirs()) {
          throw new FileNotFoundException();
        }

        String encoding = response.header("Content-Encoding");
        ResponseBody body = response.body();

        if (body != null) {
          InputStream in = null;
          OutputStream out = null;

          try {
            // body から InputStream の生成 ( Content-Encoding deflate 対応 )
            if (encoding != null && encoding.equals("deflate")) {
              in = new InflaterInputStream(body.byteStream());
            } else {
              in = new BufferedInputStream(body.byteStream());
            }

            // FileOutputStream truncates any file already at this path.
            out = new BufferedOutputStream(new FileOutputStream(file));

            // buff にデータを読み込ませ，全て read し終わるまで loop
            int len;
            byte[] buff = new byte[8192];

            while ((len = in.read(buff)) != -1) {

              // clientdata が存在しない = キャンセル
              if (!existsClientData(taskId)) {
                // The message Canceled makes notifyError set isCanceled. The check runs once per
                // read, before the write, so the chunk just read is not written.
                throw new IOException("Canceled");
              }

              // ファイルへ書き込み
              out.write(buff, 0, len);
            }

            out.flush();

          } finally {

            body.close();

            if (out != null) {
              out.close();
            }

            if (in != null) {
              in.close();
            }
          }
        }

      } catch (Exception e) {
        // The partly written file is left on disk.
        notifyError(listener, taskId, call, e);
        removeClientData(taskId);
        return;

      } finally {
        if (response != null) {
          // Closed before notifyComplete, which reads only the status code and headers.
          response.close();
        }
      }

      // No ResultData is passed, so the listener gets an empty one; the content is in the file.
      notifyComplete(listener, taskId, response, null);
      removeClientData(taskId);
    }
  }

  @Override
  public void cancel(String taskId) {
    // 書き込みループがタスクの有無を確認して中断する
    removeClientData(taskId);
  }

  @Override
  public long getCurrentBytes(String taskId) {
    long size = -1;

    if (this.existsClientData(taskId)) {
      ClientData clientData = this.getClientData(taskId);
      if (clientData != null) {
        File file = clientData.getDownloadFile();

        if (file != null && file.exists()) {
          // Lags the bytes received by whatever is still in the 8192-byte output buffer, and is -1
          // once the task has been removed.
          size = file.length();
        }
      }
    }

    return size;
  }

  Callback getCallback(String taskId, NetworkListener listener, String filePath) {
    return new DownloadFileCallback(taskId, filePath, listener);
  }

  public void execute(NetworkListener listener, String taskId, String requestUrl, String filePath, String headerMap, String proxyHost, int proxyPort,
      int timeout) {
    final ClientData clientData = new ClientData(taskId, listener);
    // Set before call so getCurrentBytes can find the file as soon as the task is registered.
    clientData.setDownloadFile(new File(filePath)); // ファイル指定あり

    try {
      // OkHttpClient の作成
      OkHttpClient client = this.getHttpClient(proxyHost, proxyPort, timeout);

      // Request の作成
      Request request = this.getRequest(requestUrl, headerMap);

      // call -> OkHttpClient でリクエスト
      this.call(client, request, this.getCallback(taskId, listener, filePath), clientData);

    } catch (Exception e) {
      this.notifyError(listener, taskId, e.getMessage());
      this.removeClientData(taskId);
    }

  }
  

}
