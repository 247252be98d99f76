package com.mellelia.jackpot.network.client.data;

/**
 * The response body handed to NetworkListener.notifyComplete; empty, never null, when there is
 * none.
 */
public class ResultData {

  private final byte[] bytes;

  public ResultData() {
    this(new byte[0]);
  }

  public ResultData(byte[] bytes) {
    this.bytes = bytes;
  }

  public byte[] getBytes() {
    return bytes;
  }
}
