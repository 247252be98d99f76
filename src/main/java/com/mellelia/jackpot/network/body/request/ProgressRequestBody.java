/*
 * Wraps another RequestBody and counts the bytes that pass to the outgoing sink, so another thread
 * can poll upload progress through getBytesWritten. writeTo resets the count, wraps the given sink
 * in a ProgressSink, and lets the delegate write through an Okio buffer over it.
 */
package com.mellelia.jackpot.network.body.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * リクエスト(アップロード)時の書き込み済みバイト数を記録するリクエストボディ
 */
public class ProgressRequestBody extends RequestBody {

  private RequestBody delegate;
  private volatile long bytesWritten = 0;

  protected final class ProgressSink extends ForwardingSink {

    private ProgressSink(Sink delegate) {
      super(delegate);
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
      super.write(source, byteCount);

      // Adds to the outer body's counter, which each writeTo (a retry too) starts from 0.
      bytesWritten += byteCount;
    }
  }

  private ProgressSink progressSink;

  public ProgressRequestBody(RequestBody delegate) {
    this.delegate = delegate;
  }

  @Override
  public MediaType contentType() {
    return delegate.contentType();
  }

  @Override
  public long contentLength() {
    // -1 is the RequestBody value for an unknown length, and it is returned here too when the
    // delegate throws.
    long contentLengthBytes = -1;
    try {
      contentLengthBytes = delegate.contentLength();
    } catch (IOException e) {
    }

    return contentLengthBytes;
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    this.bytesWritten = 0;
    this.progressSink = new ProgressSink(sink);
    BufferedSink bufferedSink = Okio.buffer(this.progressSink);
    delegate.writeTo(bufferedSink);
    // Without this flush, bytes still held in the Okio buffer would reach neither the real sink
    // nor the counter.
    bufferedSink.flush();
  }

  public long getBytesWritten() {
    return bytesWritten;
  }

}
