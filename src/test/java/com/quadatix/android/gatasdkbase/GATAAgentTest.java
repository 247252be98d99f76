/*
 * Exercises the analytics SDK end to end through GATAAgent's static entry points under
 * Robolectric, with a local GataCollector serving both the config and the upload endpoints of the
 * CHINA country setting. Each test starts from a clean state. resetStatics nulls the non-final
 * static fields of the SDK's singletons, and endRun also stops the ThreadPool executors. setUp
 * points the country's domains and the JVM's HTTP proxy properties at the collector, and tearDown
 * undoes this. Tests create or start an activity, call the agent as a game would, and read what
 * arrived through collector.await(dataType, count, timeoutMillis), polling with waitUntil for
 * background work.
 */
package com.quadatix.android.gatasdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.exec.CommandTask;
import com.quadatix.android.gatasdkbase.exec.ping.PingResult;
import com.quadatix.android.gatasdkbase.manager.PeriodicTask;
import com.quadatix.android.gatasdkbase.manager.ReportScheduler;
import com.quadatix.android.gatasdkbase.manager.RoleTimer;
import com.quadatix.android.gatasdkbase.manager.SessionManager;
import com.quadatix.android.gatasdkbase.report.BaseInfoReporter;
import com.quadatix.android.gatasdkbase.report.CustomEventReporter;
import com.quadatix.android.gatasdkbase.report.NetworkReporter;
import com.quadatix.android.gatasdkbase.storage.DatabaseHelper;
import com.quadatix.android.gatasdkbase.storage.EventStore;
import com.quadatix.android.gatasdkbase.util.Prefs;
import com.quadatix.android.gatasdkbase.util.ThreadPool;
import com.quadatix.android.gatasdkbase.util.game.GameUserManager;
import com.quadatix.android.gatasdkbase.util.game.SessionTimer;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import standin.gata.GataCollector;

/**
 * The jobs of the analytics SDK, called through GATAAgent as the game calls them, against the
 * stand-in collector.
 */
@RunWith(RobolectricTestRunner.class)
public class GATAAgentTest {
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private static final GATAConstant.GATACountry CHINA = GATAConstant.GATACountry.GATA_CHINA;
    /**
     * Real domains captured when the test instance is built, before setUp points the shared CHINA
     * constant at the collector; tearDown writes them back for later tests.
     */
    private final String upload = CHINA.getUploadDomain();
    private final String config = CHINA.getConfigDomain();
    /**
     * Captured per test so tests that install their own default handler, and anything the SDK
     * installs over it, leave nothing behind.
     */
    private final Thread.UncaughtExceptionHandler savedHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final Context context = RuntimeEnvironment.getApplication();
    private GataCollector collector;
    private ActivityController<Activity> game;

    @Before
    public void setUp() throws Exception {
        // Runs before anything else so a singleton left from the previous test cannot keep an old
        // collector URL or activity.
        resetStatics();
        collector = new GataCollector().start();
        // An empty block list; tests that need another config call setConfig again before
        // startGame.
        collector.setConfig(config("[]"));
        CHINA.setUploadDomain(collector.baseUrl());
        CHINA.setConfigDomain(collector.baseUrl());
        // the public-IP check must reach no other machine: its requests go to the stand-in, which refuses them
        String port = collector.baseUrl().replaceAll(".*:", "");
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            System.setProperty(PROXY_KEYS[i], i % 2 == 0 ? "127.0.0.1" : port);
        }
    }

    @After
    public void tearDown() throws Exception {
        // endRun comes first so no SDK thread is still uploading while the domains and proxies are
        // restored and the collector stops.
        endRun();
        for (String key : PROXY_KEYS) {
            System.clearProperty(key);
        }
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        CHINA.setUploadDomain(upload);
        CHINA.setConfigDomain(config);
        GATAConstant.setCountry(CHINA);
        collector.stop();
    }

    /** Ends the SDK's run as the end of the process would: its threads and its statics go. */
    private static void endRun() throws Exception {
        // Finds the executors by type rather than by name, so every ExecutorService field of
        // ThreadPool is shut down, each waited on for at most ten seconds.
        for (Field f : ThreadPool.class.getDeclaredFields()) {
            if (ExecutorService.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                ExecutorService pool = (ExecutorService) f.get(ThreadPool.getInstance());
                pool.shutdownNow();
                pool.awaitTermination(10, TimeUnit.SECONDS);
            }
        }
        // Runs after the pools are down, so no running task can fill a singleton again after it is
        // nulled.
        resetStatics();
    }

    private static void resetStatics() throws Exception {
        for (Class<?> c : Arrays.asList(GATAAgent.class, GATACrashHandler.class, DatabaseHelper.class,
                EventStore.class, ConfigBean.class, ReportScheduler.class, PeriodicTask.class, RoleTimer.class,
                SessionManager.class, SessionTimer.class, GameUserManager.class, CustomEventReporter.class,
                BaseInfoReporter.class, ThreadPool.class, GATADevice.class)) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Only non-final, non-primitive statics are reset: final fields can't be set this
                // way and primitives can't hold null, so primitive counters and flags keep their
                // values across tests.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** A config that uploads everything each second and blocks the given data types. */
    private static String config(String blocked) {
        // Built by concatenation, so blocked must itself be a JSON array literal such as '[]' or
        // '[10]'; the ping test edits the exact text '"net_ping_interval":-1', so its spelling
        // matters.
        return "{\"upload_all_interval\":1,\"upload_interval\":2,\"net_ping_interval\":-1,\"post_limit\":2,"
                + "\"msg_expire\":720,\"block_data_type\":" + blocked + "}";
    }

    private void createGame() {
        // create() only, without start or resume, so crash tests can act before the activity comes
        // to the foreground.
        game = Robolectric.buildActivity(Activity.class).create();
        GATAAgent.initGATA(game.get());
    }

    /** The game's start-up: initGATA on its activity, which then comes to the foreground. */
    private void startGame() {
        createGame();
        game.start().resume();
    }

    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms for up to 200 rounds, about 20 seconds, then asserts once more so a
        // timeout fails on the condition's last value.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static List<String> values(List<JsonObject> events, String key) {
        List<String> values = new ArrayList<>();
        for (JsonObject event : events) {
            // A missing key gives a null entry, so the list keeps one entry per event in arrival
            // order and can be compared position by position.
            values.add(event.has(key) ? event.get(key).getAsString() : null);
        }
        return values;
    }

    @Test
    public void initTakesTheConfigAndCallsWithoutInitOrAppIdAreRefused() throws Exception {
        // Runs before startGame, while resetStatics has left the agent uninitialized.
        RuntimeException noInit = assertThrows(RuntimeException.class, () -> GATAAgent.setLevel(2));
        assertEquals("No initialization method is called", noInit.getMessage());

        startGame();
        assertTrue(GATAAgent.isInitialized());
        waitUntil(() -> ConfigBean.getInstance().isConfigSuccess());
        assertEquals(2, ConfigBean.getInstance().getPostLimit());
        // The config's upload_all_interval of 1 is held as 1000, so the SDK stores that interval
        // in milliseconds.
        assertEquals(1000, ConfigBean.getInstance().getUploadAllInterval());

        // Removes my_appId from the package's meta-data after init; the next agent call is then
        // refused with the message asserted below.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.remove("my_appId");
        RuntimeException noAppId = assertThrows(RuntimeException.class, () -> GATAAgent.setEvent("x"));
        assertEquals("No set my_appId", noAppId.getMessage());
    }

    @Test
    public void initKeepsTheGivenCountry() {
        GATAAgent.initGATA(Robolectric.buildActivity(Activity.class).create().get(), GATAConstant.GATACountry.GATA_KOREA);

        assertEquals(GATAConstant.GATACountry.GATA_KOREA, GATAConstant.getCountry());
        // The upload URL is the chosen country's domain with '/apimob/upload' appended; tearDown
        // sets CHINA back for later tests.
        assertEquals(GATAConstant.GATACountry.GATA_KOREA.getUploadDomain() + "/apimob/upload", GATAConstant.getUploadUrl());
    }

    @Test
    public void gaeaLoginIsReportedWithoutTheDeviceIdInTheErrorLog() throws Exception {
        startGame();
        GATAAgent.gaeaLogin("gaea1");

        // One event of type 21 must arrive within 20 s after gaeaLogin.
        assertEquals(1, collector.await(21, 1, 20000).size());
        String id = GATADevice.getDeviceId(context);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every captured log item at ERROR level or above must lack the device id in its
            // Base64 NO_WRAP form.
            assertTrue(item.type < Log.ERROR || !item.msg.contains(Base64.encodeToString(id.getBytes(), Base64.NO_WRAP)));
        }
    }

    @Test
    public void rotationKeepsTheRoleAndTheNewActivityCarriesTheSession() throws Exception {
        startGame();
        GATAAgent.roleLogin("acc1", "zone1", 1);
        // recreate destroys and rebuilds the activity as a rotation does; the role login must
        // survive it.
        game.recreate();
        assertTrue(GameUserManager.getInstance().isLoggedIn());

        // Writes nulls into the event cache first, so a non-null value after pause and stop shows
        // the stop itself wrote the cache.
        Prefs.saveEventCache(context, null, null, null);
        game.pause().stop();
        assertTrue(Prefs.getCachedEventJson(context) != null);
    }

    @Test
    public void roleCallsReachTheCollectorWithActionAndDuration() throws Exception {
        startGame();
        GATAAgent.roleCreate("acc1", "zone1");
        GATAAgent.roleLogin("acc1", "zone1", 3);
        GATAAgent.setLevel(4);
        // Back-dates the login by 5 s so the duration reported on logout is at least 5.
        SessionTimer.getInstance().setLoginTime(System.currentTimeMillis() - 5000);
        GATAAgent.roleLogout();

        List<JsonObject> roles = collector.await(1, 3, 20000);
        // Create, login and logout arrive as three type 1 events with actions 0, 1 and 2, in call
        // order.
        assertEquals(Arrays.asList("0", "1", "2"), values(roles, "action"));
        assertEquals("acc1", roles.get(1).get("accountId").getAsString());
        assertTrue(roles.get(2).get("duration").getAsLong() >= 5);
        List<JsonObject> level = collector.await(6, 1, 20000);
        assertEquals("4", values(level, "levelId").get(0));
    }

    @Test
    public void customEventsWithAndWithoutParametersAndATimedEvent() throws Exception {
        startGame();
        GATAAgent.setEvent("open");
        GATAAgent.setEvent("buy", map("item", "sword"));
        GATAAgent.setEvent("stage", "s1");
        GATAAgent.beginEvent("fight");
        // A 50 ms gap with the asserted minimum of 50 shows the timed event's duration is counted
        // in milliseconds.
        Thread.sleep(50);
        GATAAgent.endEvent("fight", map("result", "win"));

        // Both setEvent forms arrive as type 10, while the begin/end pair comes as a single type
        // 22 event carrying identifier and duration.
        List<JsonObject> events = collector.await(10, 3, 20000);
        assertEquals(3, events.size());
        assertTrue(values(events, "identifier").containsAll(Arrays.asList("open", "buy", "stage")));
        assertTrue(values(events, "parameters").contains("{\"item\":\"sword\"}"));
        assertTrue(values(events, "eventTag").contains("s1"));
        JsonObject timed = collector.await(22, 1, 20000).get(0);
        assertEquals("fight", timed.get("identifier").getAsString());
        assertTrue(timed.get("duration").getAsLong() >= 50);
        // Once uploaded, the type 10 events are gone from the local store.
        waitUntil(() -> EventStore.getInstance(context).queryEventsByType(10, -1).isEmpty());
    }

    @Test
    public void eventsStayStoredWhileTheCollectorCannotTakeThem() throws Exception {
        startGame();
        waitUntil(() -> ConfigBean.getInstance().isConfigSuccess());
        // Stopping after the config has arrived means the SDK is running normally and only the
        // upload fails.
        collector.stop();
        GATAAgent.setEvent("kept");
        // 1.5 s covers at least one upload cycle of the 1-second config interval, so the event has
        // been tried and kept.
        Thread.sleep(1500);

        assertEquals(1, EventStore.getInstance(context).queryEventsByType(10, -1).size());
    }

    @Test
    public void pushLogCrashTextAndDeviceTokenOnce() throws Exception {
        startGame();
        GATAAgent.openPushMessage("opened");
        GATAAgent.receivePushMessage("trace");
        GATAAgent.registDeviceToken("token1");
        GATAAgent.registDeviceToken("token1");

        assertEquals("opened", collector.await(101, 1, 20000).get(0).get("gaealog").getAsString());
        assertEquals("trace", collector.await(102, 1, 20000).get(0).get("gaealog").getAsString());
        // Asks for two token events but waits only 1.5 s, so getting exactly one shows the
        // repeated token was not sent again.
        List<JsonObject> tokens = collector.await(100, 2, 1500);
        assertEquals(Arrays.asList("token1"), values(tokens, "deviceToken"));
    }

    @Test
    public void uncaughtExceptionIsStoredAsErrorAndUploadedAtTheNextStart() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        // Records whatever the SDK's handler passes on, so the crash neither reaches the JVM's
        // default handling nor ends the test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        createGame();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // join returns only after the uncaught-exception handling has finished, so the stored
        // error can be checked right away.
        crashing.join();

        assertEquals(1, passedOn.size());
        assertTrue(EventStore.getInstance(context).queryEventsByType(400, -1).get(0).getError().contains("boom"));
        // Starting the activity sends the stored crash to the collector as type 400.
        game.start();
        List<JsonObject> errors = collector.await(400, 1, 20000);
        assertTrue(errors.get(0).get("error").getAsString().contains("IllegalStateException: boom"));
    }

    @Test
    public void aCrashAfterARepeatedInitIsStoredAndPassedOnOnce() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        createGame();
        // A second init must not take effect twice: one passed-on exception and one stored error
        // are expected below.
        GATACrashHandler.getInstance().init(context);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();

        assertEquals(1, passedOn.size());
        assertEquals(1, EventStore.getInstance(context).queryEventsByType(400, -1).size());
    }

    @Test
    public void expiredEventsAreDeletedWhenTheStoreOpens() {
        // One event 31 days old and one from now; only the fresh one should survive.
        for (long age : new long[] {31L * 24 * 3600 * 1000, 0}) {
            GATAEventBean event = new GATAEventBean();
            event.setDataType(10);
            event.setBeginTime(System.currentTimeMillis() - age);
            EventStore.getInstance(context).insertEvent(event);
        }

        // Builds a new EventStore rather than using the singleton, so the expiry cleanup that runs
        // when a store opens takes place here.
        assertEquals(1, new EventStore(context).queryEventsByType(10, -1).size());
    }

    @Test
    public void deviceInfoAndAppListAtStart() throws Exception {
        startGame();

        JsonObject device = collector.await(0, 1, 20000).get(0);
        // After resetStatics this counts as a first open; 'jackpot' is the my_appId in the test
        // package's meta-data.
        assertEquals(GATAConstant.GATAFirstOpen.YES.getFlag(), device.get("firstOpen").getAsString());
        assertEquals("jackpot", device.get("appId").getAsString());
        assertEquals(context.getPackageName(), device.get("bundleId").getAsString());
        JsonObject apps = collector.await(30, 1, 20000).get(0);
        assertTrue(apps.get("applist").getAsString().contains(context.getPackageName()));
        assertEquals(1, collector.await(GATAConstant.DATA_TYPE_APP_START, 1, 20000).size());
    }

    @Test
    public void checkNetworkStatusPingsTheHostsAndUploadsLossAndDelay() throws Exception {
        startGame();
        // Loopback names only, so every ping stays on this machine.
        GATAAgent.checkNetworkStatus(Arrays.asList("127.0.0.1", "localhost"));

        // Waits up to 90 s, longer than elsewhere, since pinging both hosts takes longer than an
        // upload.
        JsonObject report = collector.await(32, 1, 90000).get(0);
        // Empty because the public-IP request fails against the proxied collector.
        assertEquals("", report.get("pubIp").getAsString());
        JsonArray results = JsonParser.parseString(report.get("detectIp").getAsString()).getAsJsonArray();
        List<String> hosts = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            JsonObject r = results.get(i).getAsJsonObject();
            hosts.add(r.get("ip").getAsString());
            assertTrue(r.get("delay").getAsString().matches("[0-9.]+ms"));
            if (r.get("ip").getAsString().equals("127.0.0.1")) {
                // Loss is sent URL-encoded, so 0% appears as '0%25'.
                assertEquals("0%25", r.get("loss").getAsString());
            }
        }
        assertTrue(hosts.containsAll(Arrays.asList("127.0.0.1", "localhost")));
    }

    @Test
    public void pingResultsArrivingTogetherGiveOneReportOfAllHosts() throws Exception {
        createGame();
        NetworkReporter reporter = new NetworkReporter();
        // Sets the reporter's private context and host list by reflection: 40000 copies of one
        // host, matching 8 threads times 5000 results below.
        for (String name : new String[] {"context", "hosts"}) {
            Field f = NetworkReporter.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(reporter, name.equals("context") ? context : Collections.nCopies(40000, "127.0.0.1"));
        }
        // The latch releases all eight threads at once so their onPingResult calls overlap as much
        // as possible.
        CountDownLatch go = new CountDownLatch(1);
        List<Thread> pool = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            pool.add(new Thread(() -> {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    return;
                }
                for (int j = 0; j < 5000; j++) {
                    reporter.onPingResult(new PingResult("127.0.0.1", 0, 4));
                }
            }));
            pool.get(i).start();
        }
        go.countDown();
        for (Thread t : pool) {
            t.join();
        }

        // The first await waits for a report; the second asks for two within 1.5 s, so exactly one
        // report must exist, holding all 40000 results.
        collector.await(32, 1, 20000);
        List<JsonObject> reports = collector.await(32, 2, 1500);
        assertEquals(1, reports.size());
        assertEquals(40000, JsonParser.parseString(reports.get(0).get("detectIp").getAsString()).getAsJsonArray().size());
    }

    @Test
    public void aCommandWritingMoreThanThePipeHoldsEnds() throws Exception {
        // Local subclass that exposes execCommand through run; both parsers return their text
        // unchanged.
        var seq = new CommandTask<String>() {
            protected String parseOutput(String inputData) {
                return inputData;
            }

            protected String parseError(String errorData) {
                return errorData;
            }

            String run() throws Exception {
                // seq writes 100000 lines, more than a pipe buffer holds, so the command ends only
                // if its output is read while it runs.
                return execCommand("seq 100000");
            }
        };
        FutureTask<String> output = new FutureTask<>(seq::run);
        ThreadPool.getInstance().execute(output);

        // The expected tail shows each output line followed by '///', with 99999 and 100000 as the
        // last two.
        assertTrue(output.get(20, TimeUnit.SECONDS).endsWith("///99999///100000///"));
    }

    @Test
    public void playTimeIsReportedAtTheNextStartOnlyOnce() throws Exception {
        startGame();
        GATAAgent.roleLogin("acc1", "zone1", 1);
        game.pause().stop();
        game.restart().resume();
        game.pause().stop();
        // Two foreground spells and two stops, then the threads and statics are torn down and the
        // game starts afresh, as a new process would.
        endRun();
        startGame();

        java.util.function.Supplier<Long> played = () -> collector.received().stream().filter(e ->
                e.get("dataType").getAsInt() == 1 && e.get("action").getAsInt() == 3).count();
        waitUntil(() -> played.get() > 0);
        // After the first arrives, another 1.5 s gives a duplicate time to show up before the
        // count is checked.
        Thread.sleep(1500);
        assertEquals(1, (long) played.get());
    }

    @Test
    public void pingDiagnosticsRunOnTheConfigsIntervalWithTheCollectorsHosts() throws Exception {
        // Changes net_ping_interval from -1 to 1 in the config text, so the config fetched at
        // startGame turns on periodic ping.
        collector.setConfig(config("[]").replace("\"net_ping_interval\":-1", "\"net_ping_interval\":1"));
        startGame();

        JsonObject report = collector.await(32, 1, 90000).get(0);
        assertTrue(report.get("detectIp").getAsString().contains("\"ip\":\"127.0.0.1\""));
    }

    @Test
    public void blockedDataTypesStayOnTheDevice() throws Exception {
        // Blocks type 10, the type custom events arrive under in the tests above.
        collector.setConfig(config("[10]"));
        startGame();
        waitUntil(() -> ConfigBean.getInstance().isConfigSuccess());
        GATAAgent.setEvent("hidden");
        // roleLogout's type 1 event still uploads, which shows uploads run while the type 10 event
        // is held back.
        GATAAgent.roleLogout();

        assertEquals(1, collector.await(1, 1, 20000).size());
        // A zero timeout only checks what has already arrived, which is enough once the type 1
        // event shows an upload happened.
        assertEquals(0, collector.await(10, 1, 0).size());
        assertEquals(1, EventStore.getInstance(context).queryEventsByType(10, -1).size());
    }
}
