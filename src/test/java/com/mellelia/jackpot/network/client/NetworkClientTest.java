/*
 * Runs DownloadClient, DownloadFileClient and UploadClient against a MockWebServer on loopback,
 * and checks what each reports through NetworkListener: status, body bytes, byte counts, headers
 * JSON, and the timeout, cancel and message fields. notifyComplete releases Listener's latch, so a
 * test calls await before reading the plain fields; values written before countDown are visible
 * once await returns. bytes() builds a patterned body, and deflate() compresses it for the
 * Content-Encoding cases. Delayed headers, throttled bodies and a port with no listener produce
 * the cancel, progress, timeout and unreachable outcomes.
 */
package com.mellelia.jackpot.network.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mellelia.jackpot.network.NetworkListener;
import com.mellelia.jackpot.network.client.data.ResultData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The HTTP clients the game calls, against a local server; results come back to NetworkListener.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final MockWebServer server = new MockWebServer();

  /** Records what the clients report for one task. */
  static class Listener implements NetworkListener {
    final CountDownLatch complete = new CountDownLatch(1);
    /**
     * Stays -1 until notifyReceived runs, so an absent call fails the status assertion.
     */
    volatile int receivedCode = -1;
    volatile String receivedHeaders;
    int statusCode;
    ResultData result;
    long currentBytes;
    boolean isTimeout;
    boolean isCanceled;
    String message;

    public void notifyReceived(String taskId, int code, String headersJson) {
      receivedCode = code;
      receivedHeaders = headersJson;
    }

    public void notifyComplete(String taskId, int statusCode, ResultData result, String headers, long currentBytes,
        boolean isTimeout, boolean isCanceled, String message) {
      this.statusCode = statusCode;
      this.result = result;
      this.currentBytes = currentBytes;
      this.isTimeout = isTimeout;
      this.isCanceled = isCanceled;
      this.message = message;
      complete.countDown();
    }

    Listener await() throws InterruptedException {
      // Fails after 20 s with no notifyComplete.
      assertTrue("no notifyComplete", complete.await(20, TimeUnit.SECONDS));
      return this;
    }
  }

  @Before
  public void setUp() throws Exception {
    server.start(InetAddress.getByName("127.0.0.1"), 0);
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  private static byte[] bytes(int size) {
    byte[] bytes = new byte[size];
    for (int i = 0; i < size; i++) {
      // Byte values cycle through all 256 values, so a dropped or shifted range changes the
      // content.
      bytes[i] = (byte) i;
    }
    return bytes;
  }

  private static byte[] deflate(byte[] bytes) {
    Deflater deflater = new Deflater();
    deflater.setInput(bytes);
    deflater.finish();
    byte[] out = new byte[bytes.length + 64];
    // deflate returns the number of bytes written into out, and copyOf trims the buffer to that
    // count.
    return Arrays.copyOf(out, deflater.deflate(out));
  }

  @Test
  public void downloadClientReturnsTheBodyAndProgress() throws Exception {
    byte[] body = bytes(32 * 1024);
    // 32 KB arrives in 4 KB chunks every 50 ms, so progress can be sampled mid-transfer.
    server.enqueue(new MockResponse().setBody(new Buffer().write(body)).throttleBody(4096, 50, TimeUnit.MILLISECONDS));
    DownloadClient client = new DownloadClient();
    Listener listener = new Listener();

    // Request headers are given as a JSON object of parallel keys and values arrays; X-Game is
    // checked on the recorded request.
    client.execute(listener, "t", server.url("/data").toString(), "{\"keys\":[\"X-Game\"],\"values\":[\"jackpot\"]}", null, 0, 10000);
    long partial = 0;
    long max = 0;
    // Polls getCurrentBytes while the task runs. It keeps the last value strictly between 0 and
    // the body length as proof of progress, and the maximum to check that no more than the body is
    // counted.
    while (listener.complete.getCount() > 0) {
      long current = client.getCurrentBytes("t");
      partial = current > 0 && current < body.length ? current : partial;
      max = Math.max(max, current);
      Thread.sleep(5);
    }
    listener.await();

    assertTrue("no progress while reading", partial > 0);
    assertTrue("more bytes than sent: " + max, max <= body.length);
    assertEquals(200, listener.statusCode);
    assertArrayEquals(body, listener.result.getBytes());
    assertEquals(body.length, listener.currentBytes);
    assertEquals("jackpot", server.takeRequest().getHeader("X-Game"));
  }

  @Test
  public void downloadFileClientWritesTheFile() throws Exception {
    byte[] body = bytes(20000);
    // Two X-Tag values are expected to become one array in the headers JSON, ["a","b"], while the
    // single Content-Length stays a string.
    server.enqueue(new MockResponse().setBody(new Buffer().write(body)).addHeader("X-Tag", "a").addHeader("X-Tag", "b"));
    // The sub directory does not exist yet, so writing the file is expected to create it.
    File file = new File(folder.getRoot(), "sub/file.bin");
    Listener listener = new Listener();

    new DownloadFileClient().execute(listener, "t", server.url("/file").toString(), file.getPath(), null, null, 0, 10000);
    listener.await();

    assertEquals(200, listener.receivedCode);
    assertEquals("{\"keys\":[\"Content-Length\",\"X-Tag\"],\"values\":[\"20000\",[\"a\",\"b\"]]}", listener.receivedHeaders);
    assertEquals(200, listener.statusCode);
    assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    assertEquals(body.length, listener.currentBytes);
  }

  @Test
  public void uploadClientPostsTheBytesAndReportsProgress() throws Exception {
    byte[] body = bytes(50000);
    server.enqueue(new MockResponse().setBody("stored"));
    Listener listener = new Listener();

    new UploadClient().execute(listener, "t", "POST", server.url("/up").toString(), "application/octet-stream", null, null, 0, 10000, body);
    listener.await();

    RecordedRequest request = server.takeRequest();
    assertEquals("POST", request.getMethod());
    assertArrayEquals(body, request.getBody().readByteArray());
    assertEquals("stored", new String(listener.result.getBytes(), "UTF-8"));
    // currentBytes counts the 50000 bytes sent, not the 6-byte response.
    assertEquals(body.length, listener.currentBytes);
  }

  @Test
  public void deflatedBodiesAreInflated() throws Exception {
    byte[] body = bytes(10000);
    for (int i = 0; i < 2; i++) {
      // Two identical deflated responses, one for each client, each marked with Content-Encoding:
      // deflate.
      server.enqueue(new MockResponse().setBody(new Buffer().write(deflate(body))).addHeader("Content-Encoding", "deflate"));
    }
    Listener memory = new Listener();
    Listener toFile = new Listener();
    File file = new File(folder.getRoot(), "inflated.bin");

    new DownloadClient().execute(memory, "t", server.url("/m").toString(), null, null, 0, 10000);
    new DownloadFileClient().execute(toFile, "t", server.url("/f").toString(), file.getPath(), null, null, 0, 10000);

    assertArrayEquals(body, memory.await().result.getBytes());
    toFile.await();
    assertArrayEquals(body, Files.readAllBytes(file.toPath()));

    byte[] deflated = deflate(body);
    // Dropping the last 8 bytes leaves an incomplete deflate stream. The status is still expected
    // to be 200, with a non-empty message.
    server.enqueue(new MockResponse().setBody(new Buffer().write(deflated, 0, deflated.length - 8)).addHeader("Content-Encoding", "deflate"));
    Listener truncated = new Listener();
    new DownloadClient().execute(truncated, "t", server.url("/t").toString(), null, null, 0, 10000);
    assertEquals(200, truncated.await().statusCode);
    assertFalse(truncated.message.isEmpty());
  }

  @Test
  public void cancelUnreachableHostAndTimeoutGiveErrors() throws Exception {
    server.enqueue(new MockResponse().setBody("late").setHeadersDelay(3, TimeUnit.SECONDS));
    DownloadClient client = new DownloadClient();
    Listener canceled = new Listener();
    client.execute(canceled, "t", server.url("/late").toString(), null, null, 0, 10000);
    // takeRequest blocks until the request reaches the server, so the cancel lands during the 3 s
    // header delay.
    server.takeRequest();
    client.cancel("t");
    canceled.await();
    assertTrue(canceled.isCanceled);
    // Canceled before any headers arrived, so statusCode stays 0.
    assertEquals(0, canceled.statusCode);

    int closedPort;
    // The socket is closed when the try block ends, leaving a port number with nothing listening
    // on it for the upload to fail against.
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
      closedPort = socket.getLocalPort();
    }
    Listener unreachable = new Listener();
    new UploadClient().execute(unreachable, "t", "PUT", "http://127.0.0.1:" + closedPort + "/up", "text/plain", null, null, 0, 10000,
        new byte[] {1});
    unreachable.await();
    // A refused connection is neither a cancel nor a timeout, but it still reports status 0 and a
    // message.
    assertFalse(unreachable.isCanceled || unreachable.isTimeout);
    assertEquals(0, unreachable.statusCode);
    assertFalse(unreachable.message.isEmpty());

    server.enqueue(new MockResponse().setBody("late").setHeadersDelay(3, TimeUnit.SECONDS));
    Listener timedOut = new Listener();
    // A 500 ms timeout against a 3 s header delay is expected to set isTimeout only.
    new DownloadClient().execute(timedOut, "t", server.url("/late").toString(), null, null, 0, 500);
    timedOut.await();
    assertTrue(timedOut.isTimeout);
    assertFalse(timedOut.isCanceled);
  }
}
