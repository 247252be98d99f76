package com.mellelia.jackpot.network.body.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * リクエストボディの作成: a byte array sent as it is, with its content type (null content throws).
 */
public final class DownloaderRequestBody {

  private DownloaderRequestBody() {
  }

  public static RequestBody create(MediaType contentType, byte[] content) {
    return RequestBody.create(contentType, content);
  }
}
