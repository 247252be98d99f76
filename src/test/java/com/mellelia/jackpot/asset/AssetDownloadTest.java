/*
 * Each test starts a MockWebServer on loopback, builds a JackpotActivity, and wires a
 * Robolectric-created DownloadService into bindService. It then calls UnityBridge.initialize and
 * requestDownload, and polls until the listener's callbacks land in the shared maps. The
 * dispatcher counts requests per path and Range header, so tests can assert how many attempts were
 * made and from which offset. The path chooses the server's behaviour: a fixed body, a 404, a 206
 * partial body, a body cut on its first attempt only, delayed headers, or a throttled 64 KB body
 * for cancel and pause. tearDown resets the data offset and unbinds before destroying the service,
 * because the bridge outlives each test.
 */
package com.mellelia.jackpot.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.mellelia.jackpot.JackpotActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Downloads through asset.UnityBridge, DownloadService and the broadcast back to the game's
 * listener, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetDownloadTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher fills these maps on server threads and the listener fills them from callbacks
     * while the test thread polls, hence concurrent maps.
     */
    private final Map<String, String> results = new ConcurrentHashMap<>();
    private final Map<String, Boolean> progressed = new ConcurrentHashMap<>();
    /**
     * Keys are the path and the Range header, e.g. "/a bytes=0-", so a count shows how often a
     * path was asked for from a given offset.
     */
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private Activity activity;
    private ServiceController<DownloadService> service;

    private final DownloadListener listener = new DownloadListener() {
        public void onStart(String fileId) {}
        public void onProgress(String fileId, int downloadedBytes, int totalBytes) {
            progressed.put(fileId, true);
        }
        public void onSuccess(String fileId) {
            results.put(fileId, "success");
        }
        public void onFailure(String fileId, int resultKind, String message, int responseCode) {
            results.put(fileId, "failure " + resultKind + " " + responseCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // merge returns the updated count, so count is 1 on the first request for a given
                // path and range and 2 on the retry.
                int count = requests.merge(path + " " + request.getHeader("Range"), 1, Integer::sum);
                switch (path) {
                case "/a": return new MockResponse().setBody("alpha");
                case "/b": return new MockResponse().setBody("bravo");
                case "/c": return new MockResponse().setBody("charlie");
                case "/rest": return new MockResponse().setResponseCode(206).setBody("def");
                // The first /cut attempt disconnects mid-body, forcing a retry, and the second
                // attempt is served whole.
                case "/cut": return new MockResponse().setResponseCode(206).setBody("defghi").setSocketPolicy(
                        count == 1 ? SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY : SocketPolicy.KEEP_OPEN);
                // Headers are delayed 2 s, past the 1 s timeout used in timeoutIsHonoured.
                case "/late": return new MockResponse().setBody("late").setHeadersDelay(2, TimeUnit.SECONDS);
                // 64 KB of 'x' at 1 KB per 100 ms takes about 6.4 s, long enough to cancel or
                // pause mid-transfer.
                case "/slow": return new MockResponse().setBody(new String(new char[64 * 1024]).replace('\0', 'x'))
                        .throttleBody(1024, 100, TimeUnit.MILLISECONDS);
                default: return new MockResponse().setResponseCode(404).setBody("missing");
                }
            }
        });
        // Port 0 picks a free port, and server.url later builds URLs with it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        activity = Robolectric.buildActivity(JackpotActivity.class).setup().get();
        // UnityBridge keeps the bridge made for the first test's activity; point it at this one.
        DownloadServiceBridge.getInstance(activity);
        // Robolectric runs no bound service: create it and hand its binder to bindService, as
        // Android would.
        service = Robolectric.buildService(DownloadService.class).create();
        // Binding to the DownloadService component returns this binder, so the bridge talks to the
        // same instance the tests inspect and destroy.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, DownloadService.class), service.get().onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        // The offset is kept by the bridge between calls, so it goes back to 0 for the next test.
        UnityBridge.SetDownloadDataOffset(0);
        UnityBridge.onApplicationPause(true); // unbinds, so the next test binds its own service
        service.destroy();
        server.shutdown();
    }

    private void initialize(int timeoutSeconds, int retryCount, String fileSystemId) {
        // The file-system flag is on only when an id is given.
        UnityBridge.initialize(listener, timeoutSeconds, 5, retryCount, 10, fileSystemId, fileSystemId != null);
        // Idles the main looper so anything initialize posted there has run before the first
        // download.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void download(String path, String fileId, String tag, int version) {
        download(path, fileId, 0, tag, version);
    }

    private void download(String path, String fileId, int priority, String tag, int version) {
        // requestDownload must accept every request; if it returns false, the test fails here.
        assertTrue(UnityBridge.requestDownload(server.url(path).toString(), fileId,
                file(fileId).getPath(), priority, tag, version));
    }

    private File file(String fileId) {
        // Every download goes to files/dl under the activity, one file per id.
        return new File(activity.getFilesDir(), "dl/" + fileId);
    }

    /**
     * Polls every 20 ms for at most 20 s, idling the main looper each turn so callbacks posted
     * there reach the listener. It fails with "timed out" once the deadline passes.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void twoFilesLandAtTheirPaths() throws Exception {
        initialize(30, 0, null);
        UnityBridge.onApplicationPause(false); // as Unity calls it once the game has started
        Intent result = new Intent(DownloadBroadcastReceiver.getReceiverName(activity.getPackageName()));
        // Exactly one receiver is expected for the result broadcast, so each result reaches the
        // listener once.
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(result).size());
        download("/a", "a", "t", 1);
        download("/b", "b", "t", 1);
        await(() -> results.containsKey("a") && results.containsKey("b"));
        assertEquals("success", results.get("a"));
        assertEquals("success", results.get("b"));
        assertEquals("alpha", read(file("a")));
        assertEquals("bravo", read(file("b")));
        // A fresh download asks from bytes=0- and succeeds with a single request.
        assertEquals(Integer.valueOf(1), requests.get("/a bytes=0-"));
    }

    @Test
    public void notFoundFailsAfterTheRetries() throws Exception {
        initialize(30, 2, null);
        download("/missing", "m", "t", 1);
        await(() -> results.containsKey("m"));
        assertEquals("failure " + DownloadResultKind.ErrorResponse.getKindInt() + " 404", results.get("m"));
        // With two retries, three attempts reach the server, each from offset 0.
        assertEquals(Integer.valueOf(3), requests.get("/missing bytes=0-"));
        for (int i = 0; i < 3; i++) { // each error body is closed, so the retries reuse the connection
            assertEquals(i, server.takeRequest().getSequenceNumber());
        }
    }

    @Test
    public void timeoutIsHonoured() throws Exception {
        initialize(1, 0, null);
        download("/late", "late", "t", 1);
        await(() -> results.containsKey("late"));
        // A timeout reports response code 0, since no status line arrived.
        assertEquals("failure " + DownloadResultKind.Timeout.getKindInt() + " 0", results.get("late"));
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        initialize(30, 0, null);
        download("/slow", "slow", "t", 1);
        // The cancel waits for the first progress callback, so the body is mid-transfer when it
        // arrives.
        await(() -> progressed.containsKey("slow"));
        UnityBridge.cancelDownload("slow");
        await(() -> results.containsKey("slow"));
        // The failure keeps the 200 already received, and the file holds less than the full 64 KB.
        assertEquals("failure " + DownloadResultKind.Canceled.getKindInt() + " 200", results.get("slow"));
        assertTrue(file("slow").length() < 64 * 1024);
    }

    @Test
    public void pauseShowsTheNotificationWhoseTapCancels() throws Exception {
        initialize(30, 0, null);
        download("/slow", "slow", "t", 1);
        await(() -> progressed.containsKey("slow"));
        // Pausing during a download is expected to put the service in the foreground with a
        // tap-to-cancel notification whose channel exists.
        UnityBridge.onApplicationPause(true);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(activity.getString(R.string.com_mellelia_jackpot_asset_taptocancel),
                shadowOf(notification).getContentText());
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        // The tap: Android starts the service with the notification's intent.
        service.withIntent(shadowOf(notification.contentIntent).getSavedIntent()).startCommand(0, 1);
        // Handling the tap intent is expected to end foreground mode.
        await(() -> shadowOf(service.get()).isForegroundStopped());
        assertTrue(results.isEmpty()); // held while paused

        UnityBridge.onApplicationPause(false);
        service.get().onRebind(new Intent()); // as Android does when the game binds again
        await(() -> results.containsKey("slow"));
        // The cancel result held during the pause is delivered after resume and rebind, still
        // carrying the 200 received before the cancel.
        assertEquals("failure " + DownloadResultKind.Canceled.getKindInt() + " 200", results.get("slow"));
    }

    @Test
    public void fileSystemRecordsTagAndVersion() throws Exception {
        initialize(30, 0, "asset-test-records");
        download("/a", "a", "tag-a", 7);
        await(() -> results.containsKey("a"));
        // With a file-system id, a JSON file of that name in the files dir maps each file id to
        // its tag and version.
        JSONObject record = new JSONObject(read(new File(activity.getFilesDir(), "asset-test-records")));
        assertEquals("tag-a", record.getJSONObject("a").getString("tag"));
        assertEquals(7, record.getJSONObject("a").getInt("version"));
    }

    @Test
    public void positiveOffsetAppends() throws Exception {
        // Three bytes are written beforehand so that an offset of 3 resumes right after them.
        file("part").getParentFile().mkdirs();
        Files.write(file("part").toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        initialize(30, 0, null);
        // With offset 3 the request carries Range bytes=3-, and the 206 body "def" is appended to
        // "abc".
        UnityBridge.SetDownloadDataOffset(3);
        download("/rest", "part", "t", 1);
        await(() -> results.containsKey("part"));
        assertEquals("success", results.get("part"));
        assertEquals("abcdef", read(file("part")));
        assertEquals(Integer.valueOf(1), requests.get("/rest bytes=3-"));
    }

    @Test
    public void retryAfterAPartialRangeWritesItOnce() throws Exception {
        file("part").getParentFile().mkdirs();
        Files.write(file("part").toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        initialize(30, 1, null);
        UnityBridge.SetDownloadDataOffset(3);
        // The retry again asks for bytes=3-, and the file ends as abcdefghi. Whatever the cut
        // attempt wrote is therefore not kept in addition to the full retry.
        download("/cut", "part", "t", 1);
        await(() -> results.containsKey("part"));
        assertEquals("success", results.get("part"));
        assertEquals("abcdefghi", read(file("part")));
        assertEquals(Integer.valueOf(2), requests.get("/cut bytes=3-"));
    }

    @Test
    public void waitingRequestsStartByPriorityAndOnlyWaitingOnesAreCancelled() throws Exception {
        // Called directly so the fourth argument is 1 rather than the 5 that initialize passes;
        // the test relies on a single worker.
        UnityBridge.initialize(listener, 30, 1, 0, 10, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancel for an id not yet queued is expected to have no effect, so b still succeeds
        // later.
        UnityBridge.cancelDownload("b"); // not queued yet
        download("/a", "a", 0, "t", 1); // runs; the rest wait for the one worker
        download("/b", "b", 1, "t", 1);
        download("/c", "c", 2, "t", 1);
        download("/missing", "m", 3, "t", 1);
        // m is still waiting when canceled, so no request for it reaches the server.
        UnityBridge.cancelDownload("m");
        await(() -> results.size() == 3);
        // a was already running; after it, the waiting requests start highest priority first: c
        // (2) before b (1).
        assertEquals(Arrays.asList("/a", "/c", "/b"), Arrays.asList(server.takeRequest().getPath(),
                server.takeRequest().getPath(), server.takeRequest().getPath()));
        assertEquals("success", results.get("b"));
        // Three requests in total confirm that the canceled m was never sent.
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void cancelWhileUnboundDoesNotKillTheProcess() throws Exception {
        initialize(30, 0, null);
        // Pausing unbinds, so the cancel below finds no service bound.
        UnityBridge.onApplicationPause(true);
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e)); // Android kills the app here
        try {
            // Snapshot of the existing threads, so the join below waits only for threads the
            // cancel started.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            UnityBridge.cancelDownload("a"); // waits ten seconds for a bind that does not come
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only new threads named "Thread-" are joined, each for up to 15 s, which is
                // longer than the ten-second wait, so their uncaught exceptions are recorded
                // before the assertion.
                if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                    thread.join(15000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Any throwable that escaped a thread fails the test.
        assertEquals(Arrays.asList(), uncaught);
    }
}
