/*
 * Shared base for the HTTP clients: it builds OkHttp clients and requests, keeps a concurrent map
 * from task id to ClientData for each enqueued call, and turns responses and failures into
 * NetworkListener callbacks. A subclass's execute builds a client with getHttpClient and a Request
 * with getRequest, then passes both with its own Callback to call, which registers the task and
 * enqueues it. The callback later reads the body with getResultBytes, reports through
 * notifyComplete or a notifyError form, and removes the task. getCurrentBytes and cancel look the
 * task up by id in the same map.
 */
package com.mellelia.jackpot.network.client;

import com.mellelia.jackpot.network.NetworkListener;
import com.mellelia.jackpot.network.client.data.ClientData;
import com.mellelia.jackpot.network.client.data.ResultData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * クライアントクラスを抽象化
 * 
 * - 各クライアントで共通なメソッドを提供します
 *
 */
abstract class ClientBase {

  /**
   * Every client returned by getHttpClient is derived from this one with newBuilder, so they share
   * its connection pool and dispatcher.
   */
  private OkHttpClient httpClient = null;

  /**
   * Entries are added on the caller's thread and read or removed on OkHttp callback threads; a
   * task id reused before its earlier entry is removed overwrites that entry.
   */
  private Map<String, ClientData> clientDataList = new ConcurrentHashMap<String, ClientData>();

  ClientBase() {
    this.httpClient = new OkHttpClient();
  }

  OkHttpClient getHttpClient(String proxyHost, int proxyPort, int timeout) {
    return getHttpClient(proxyHost, proxyPort, timeout, null);
  }

  OkHttpClient getHttpClient(String proxyHost, int proxyPort, int timeout, Interceptor interceptor) {
    // The one timeout, in milliseconds, is applied separately to connect, read and write; in
    // OkHttp 0 means no timeout.
    OkHttpClient.Builder builder = this.httpClient.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
        .readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS);

    if (interceptor != null) {
      builder.addNetworkInterceptor(interceptor);
    }

    // A null or empty host means a direct connection; the port is used only when a host is given.
    if (proxyHost != null && proxyHost.length() > 0) {
      builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
    }

    return builder.build();
  }

  Request getRequest(String url, String headersJson) throws JSONException {
    return getRequest(url, "GET", null, headersJson);
  }

  Request getRequest(String url, String method, RequestBody body, String headersJson) throws JSONException {
    Request.Builder builder = new Request.Builder().url(url);
    // With no method the builder keeps its default GET and the body argument is ignored.
    if (method != null && !method.isEmpty()) {
      builder.method(method, body);
    }

    // headers() replaces every header set on the builder so far with the ones parsed from the
    // JSON.
    builder.headers(this.getRequestHeadersFromJson(headersJson));

    return builder.build();
  }

  Callback getCallback(String taskId, NetworkListener listener) {
    return this.getCallback(taskId, listener, null);
  }

  abstract Callback getCallback(String taskId, NetworkListener listener, String filePath);

  /**
   * The entry is stored before the call is enqueued, so even a very fast callback finds it.
   */
  void call(OkHttpClient httpClient, Request request, Callback cb, ClientData clientData) {
    // The task id is the map key and the listener receives every later callback, so both are
    // required.
    if (clientData == null || clientData.getTaskId() == null || clientData.getNetworkListener() == null) {
      throw new IllegalArgumentException();
    }

    String taskId = clientData.getTaskId();
    Call newCall = httpClient.newCall(request);
    // Stored on ClientData so cancel and getCurrentBytes can reach the Call later by task id.
    clientData.setRequestCall(newCall);
    clientDataList.put(taskId, clientData);
    newCall.enqueue(cb);
  }

  ClientData getClientData(String taskId) {
    return this.clientDataList.get(taskId);
  }

  void removeClientData(String taskId) {
    this.clientDataList.remove(taskId);
  }

  boolean existsClientData(String taskId) {
    return this.clientDataList.containsKey(taskId);
  }

  /**
   * ヘッダーの JSON データを変換
   * 
   * 形式
   * {"keys":["Accept-Encoding","Keep-Alive"],"values":["gzip","5 seconds"]}
   * -> (request) Accept-Encoding: gzip
   * -> (request) Keep-Alive: 5 seconds
   * 
   * @param headersJson
   */
  private Headers getRequestHeadersFromJson(String headersJson) throws JSONException {
    Headers.Builder builder = new Headers.Builder();

    if (headersJson != null && !headersJson.isEmpty()) {
      // Malformed JSON or a missing keys or values array throws JSONException, which the
      // subclasses' execute methods catch and report as an error.
      JSONObject headers = new JSONObject(headersJson);

      JSONArray jsonKeys = headers.getJSONArray("keys");
      JSONArray jsonValues = headers.getJSONArray("values");
      // Unpaired entries are dropped: 3 keys with 2 values add only the first two pairs. add
      // appends, so a repeated key gives repeated headers.
      int length = Math.min(jsonKeys.length(), jsonValues.length());

      for (int idx = 0; idx < length; idx++) {
        builder.add(jsonKeys.getString(idx), jsonValues.getString(idx));
      }
    }

    return builder.build();
  }

  /**
   * レスポンスヘッダーを JSON 形式に変換
   * 
   * 形式
   * Accept-Encoding: gzip
   * Keep-Alive: 5 seconds
   * 
   * 結果
   * { "keys": ["Accept-Encoding", "Keep-Alive"], "values": ["gzip", "5 seconds"] }
   * 
   */
  private static String getResponseHeadersJson(Headers objHeaders) {
    JSONObject headers = new JSONObject();

    if (objHeaders != null) {
      // 英字順にソート
      Map<String, List<String>> mapping = new TreeMap<String, List<String>>();

      // Values are grouped under their name in arrival order; the TreeMap sorts names
      // case-sensitively, so Content-Type sorts before content-length.
      for (int idx = 0, size = objHeaders.size(); idx < size; idx++) {
        String name = objHeaders.name(idx);
        List<String> values = mapping.get(name);

        if (values == null) {
          values = new ArrayList<String>();
          mapping.put(name, values);
        }

        values.add(objHeaders.value(idx));
      }

      // JSON 形式に変換
      JSONArray keys = new JSONArray();
      JSONArray values = new JSONArray();

      Set<String> keySet = mapping.keySet();
      for (String key : keySet) {
        keys.put(key);

        List<String> list = mapping.get(key);
        // A name with several values gets a nested array, one with a single value a plain string:
        // two Set-Cookie lines a and b give ["a","b"] at that key's index.
        if (list.size() > 1) {
          values.put(new JSONArray(list));
        } else {
          values.put(list.get(0));
        }
      }

      try { // キーバリューチェックは問題なし
        headers.putOpt("keys", keys);
        headers.putOpt("values", values);
      } catch (JSONException e) {
      }
    }

    // With null headers the result is the empty object {}.
    return headers.toString();
  }

  /**
   * レスポンスコンテンツ データを byte[] で返します
   * 
   * - Content-Encoding: deflate の場合は自動で解凍します
   * 
   * @param response
   * @throws IOException
   * @throws DataFormatException
   */
  protected byte[] getResultBytes(Response response) throws IOException, DataFormatException {
    // Stays empty when the response has no body.
    byte[] result = new byte[0];

    String encoding = response.header("Content-Encoding");
    // Only the exact, case-sensitive value deflate triggers manual inflation; a default Inflater
    // expects zlib-wrapped data.
    if (encoding != null && encoding.equals("deflate")) {
      byte[] temp = new byte[1024];
      Inflater decompresser = new Inflater();
      try {
        // The whole compressed body is read into memory before inflating.
        decompresser.setInput(response.body().bytes());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while (!decompresser.finished()) {
          // Inflates up to 1024 bytes per pass until the end of the stream; a body inflating to
          // 2500 bytes can take passes of 1024, 1024 and 452.
          int size = decompresser.inflate(temp);
          // A truncated body, or one that needs a preset dictionary, can inflate no further.
          if (size == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
            throw new DataFormatException("incomplete deflate data");
          }
          bos.write(temp, 0, size);
        }
        result = bos.toByteArray();
      } finally {
        // end releases the Inflater's native memory even when inflation throws.
        decompresser.end();
      }
    } else {
      ResponseBody body = response.body();
      if (body != null) {
        result = body.bytes();
      }
    }

    return result;
  }

  void notifyError(NetworkListener listener, String taskId, Call call, Exception e) {
    // Timeout
    boolean isTimeout = e instanceof SocketTimeoutException;

    String message = "";
    boolean isCanceled = false;

    if (e != null) {
      message = e.getMessage();

      // 手動でキャンセルした場合に本来の Canceled 以外のメッセージが出力されることがあるためここで調整する
      if (e.getMessage() != null && (call.isCanceled() && e.getMessage().equals("Socket closed") || e.getMessage().equals("Canceled"))) {
        isCanceled = true;
      }
    }

    // キャンセルも含めてエラーとして処理
    this.notifyComplete(listener, taskId, null, null, message, isTimeout, isCanceled);
  }

  void notifyReceived(NetworkListener listener, String taskId, Response response) {
    // Reports status and headers before the body is read.
    listener.notifyReceived(taskId, response.code(), getResponseHeadersJson(response.headers()));
  }

  void notifyError(NetworkListener listener, String taskId, String errorMessage) {
    this.notifyComplete(listener, taskId, null, null, errorMessage, false, false);
  }

  /**
   * タイムアウト・キャンセルのフラグを指定してエラーを通知する
   * 
   * @param listener
   * @param taskId
   * @param errorMessage
   * @param isTimeout
   * @param isCanceled
   */
  void notifyError(NetworkListener listener, String taskId, String errorMessage, boolean isTimeout, boolean isCanceled) {
    this.notifyComplete(listener, taskId, null, null, errorMessage, isTimeout, isCanceled);
  }

  void notifyErrorWithResponse(NetworkListener listener, String taskId, Response response, String message) {
    this.notifyComplete(listener, taskId, response, null, message, false, false);
  }

  void notifyComplete(NetworkListener listener, String taskId, Response response, ResultData resultData) {
    this.notifyComplete(listener, taskId, response, resultData, null, false, false);
  }

  void notifyComplete(NetworkListener listener, String taskId, Response response, ResultData resultData, String message) {
    this.notifyComplete(listener, taskId, response, resultData, message, false, false);
  }

  /**
   * 通信の完了処理
   * 
   * @param listener
   * @param taskId
   * @param response
   * @param result
   * @param message
   * @param isTimeout
   * @param isCanceled
   */
  private void notifyComplete(NetworkListener listener, String taskId, Response response, ResultData result, String message, boolean isTimeout,
      boolean isCanceled) {
    String stringHeaders = "";
    int statusCode = 0; // レスポンスが無い場合は 0
    if (response != null) {
      stringHeaders = getResponseHeadersJson(response.headers());
      statusCode = response.code();
    }

    // null 以外の値を渡す
    if (message == null || message.isEmpty()) {
      message = "";
    }
    if (result == null) {
      result = new ResultData();
    }

    // getCurrentBytes returns -1 when unsupported or the task is gone, clamped to 0 here. The
    // callbacks notify before removing the task, so the count is still found then.
    long currentBytes = this.getCurrentBytes(taskId);
    currentBytes = currentBytes >= 0 ? currentBytes : 0;

    listener.notifyComplete(taskId, statusCode, result, stringHeaders, currentBytes, isTimeout, isCanceled, message);
  }

  /**
   * 現在の転送済みデータ量を返す
   * 
   * @param taskId
   * @return -1 は未対応または対象がない場合
   */
  public abstract long getCurrentBytes(String taskId);

  /**
   * 通信を中断する
   * 
   * @param taskId
   */
  public abstract void cancel(String taskId);
}
