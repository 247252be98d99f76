package com.mellelia.jackpot.network.client.data;

import com.mellelia.jackpot.network.NetworkListener;

import java.io.File;

import okhttp3.Call;

/**
 * One call in progress: its task id, listener, OkHttp call, the bytes transferred so far and, for
 * file downloads, the file written to.
 */
public class ClientData {

  private final String taskId;
  private final NetworkListener listener;
  private volatile Call requestCall;
  private volatile long currentBytes;
  private volatile File downloadFile;

  public ClientData(String taskId, NetworkListener listener) {
    this.taskId = taskId;
    this.listener = listener;
  }

  public String getTaskId() {
    return taskId;
  }

  public NetworkListener getNetworkListener() {
    return listener;
  }

  public Call getRequestCall() {
    return requestCall;
  }

  public void setRequestCall(Call requestCall) {
    this.requestCall = requestCall;
  }

  public long getCurrentBytes() {
    return currentBytes;
  }

  public void setCurrentBytes(long currentBytes) {
    this.currentBytes = currentBytes;
  }

  public File getDownloadFile() {
    return downloadFile;
  }

  public void setDownloadFile(File downloadFile) {
    this.downloadFile = downloadFile;
  }
}
