/*
 * Wraps a response body so that reads of its source report progress to a listener, passing the
 * type and length of the wrapped body through unchanged.
 */
package com.mellelia.jackpot.network.body.response;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * レスポンス(ダウンロード)時の読み込みを通知するレスポンスボディ
 */
public class ProgressResponseBody extends ResponseBody {

  public interface ProgressListener {
    /**
     * @param bytesRead この読み込みのバイト数 (0 at the end)
     * @param contentLength ボディのサイズ、不明な場合は -1
     * @param done ボディを読み終えたか
     */
    void update(long bytesRead, long contentLength, boolean done);
  }

  private final ResponseBody delegate;
  private final ProgressListener progressListener;
  private BufferedSource bufferedSource;

  public ProgressResponseBody(ResponseBody delegate, ProgressListener progressListener) {
    this.delegate = delegate;
    this.progressListener = progressListener;
  }

  @Override
  public MediaType contentType() {
    return delegate.contentType();
  }

  @Override
  public long contentLength() {
    return delegate.contentLength();
  }

  @Override
  public BufferedSource source() {
    // Built on the first call and cached, so every caller shares one buffered source and each byte
    // is reported once.
    if (bufferedSource == null) {
      bufferedSource = Okio.buffer(new ForwardingSource(delegate.source()) {
        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
          // Counts are of what the buffer pulls from the wrapped source, which can differ from the
          // sizes callers ask for.
          long bytesRead = super.read(sink, byteCount);
          // At end of stream -1 becomes 0 with done true, and each read after the end repeats that
          // call.
          progressListener.update(bytesRead != -1 ? bytesRead : 0, delegate.contentLength(), bytesRead == -1);
          return bytesRead;
        }
      });
    }
    return bufferedSource;
  }
}
