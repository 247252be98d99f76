/*
 * Gives each SDK test a fresh starting point and the helpers to drive it. Before each test,
 * setUpSdk clears the SDK's static singletons and HJApi flags by reflection, builds the game
 * activity, starts the server object with keys from the global config, and points HJConstant's
 * base URL at it. tearDownSdk stops the heartbeat and the server, then clears the base URL. The
 * listener records every callback into results. The await helpers poll results, the activity's
 * started intents or the shown dialogs while draining the main looper, so init and login only call
 * the wrapper and then wait for the matching code.
 */
package com.soltaza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mellelia.jackpot.JackpotActivity;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.dialog.HJPopActiveDialogManager;
import com.soltaza.wrapper.dialog.HJPrivacyAgreementDialog;
import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJAFSUtil;
import com.soltaza.wrapper.util.HJGameRhelperUtil;
import com.soltaza.wrapper.util.HJInitUtil;
import com.huawei.hms.support.account.service.AccountAuthService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.hjserver.HJServerStandIn;

/**
 * What the SDK's tests share: a fresh SDK (its singletons reset), the game's activity, the SDK
 * server stand-in, the game's listener, and waiting for the SDK's threads.
 */
public abstract class HJTestSupport {
    protected ActivityController<JackpotActivity> controller;
    protected JackpotActivity activity;
    protected HJInitInfo settings;
    protected HJServerStandIn server;
    protected HJWrapper wrapper;
    /** What the game received: {code, msg, data}. */
    protected final List<Object[]> results = new CopyOnWriteArrayList<>();
    /**
     * Each callback becomes one array, in arrival order; a copy-on-write list lets the test thread
     * iterate it while callbacks are still being added.
     */
    protected final HJResultDispatchListener listener = (code, msg, data) -> results.add(new Object[]{code, msg, data});

    @Before
    public void setUpSdk() throws Exception {
        // The field names must match the SDK's private fields exactly, or getDeclaredField throws
        // NoSuchFieldException and setup fails; clearing them keeps one test's objects from
        // reaching the next.
        setStatic(HJWrapper.class, "HJWrapperInstance", null);
        setStatic(HJUserInfo.class, "instance", null);
        setStatic(HJAFSUtil.class, "instance", null);
        setStatic(HJPopActiveDialogManager.class, "instance", null);
        // Whatever an earlier test left, every test starts with these three HJApi switches on and
        // isDownloadApk off.
        for (String flag : new String[]{"isAFSStart", "isPopupLogin", "isPopupActive"}) {
            setStatic(HJApi.class, flag, true);
        }
        setStatic(HJApi.class, "isDownloadApk", false);
        setStatic(HJApi.class, "loadingDialog", null);
        setStatic(HJApi.class, "activeDialog", null);
        // setup() takes the activity through create, start and resume, so it is showing before the
        // config is read from it.
        controller = Robolectric.buildActivity(JackpotActivity.class).setup();
        activity = controller.get();
        settings = HJInitUtil.getGlobalConfig(activity);
        // The server is handed the three keys from the same config the SDK reads, so both sides
        // work with matching keys.
        server = HJServerStandIn.start(settings.getHjPublicKey(), settings.getCpKey(),
                settings.getPrivacyAgreementUpdatePrivateKey());
        // This must come before getInstance and any SDK call, so that every request in the test
        // reaches this server.
        HJConstant.setBaseUrl(server.getBaseUrl());
        wrapper = HJWrapper.getInstance();
    }

    @After
    public void tearDownSdk() {
        // a heartbeat left running would report, from the next test's activity, to the default base
        HJAFSUtil.getInstance().onDestroy();
        server.stop();
        // Clearing the base URL leaves it to the next test's setup to set it again.
        HJConstant.setBaseUrl(null);
    }

    /**
     * A null target means only static fields can be set; for a boolean field such as isAFSStart,
     * the Boolean passed in is unboxed.
     */
    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Polls for up to 15 seconds. Each round drains the main looper so posted work runs, checks
     * done, then sleeps 10 ms to give worker threads time. On timeout, the message lists the codes
     * received so far, for example "results 0 1 ".
     */
    protected void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; results " + codes());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected String codes() {
        StringBuilder sb = new StringBuilder();
        for (Object[] r : results) {
            sb.append(r[0]).append(' ');
        }
        return sb.toString();
    }

    /** The data of the first result with this code, once it has come. */
    protected String awaitResult(int code) {
        // The single-slot array lets the lambda hand back its match, since a captured local must
        // be effectively final.
        Object[][] found = new Object[1][];
        await("result " + code, () -> {
            for (Object[] r : results) {
                if ((int) r[0] == code) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        // Index 2 is the data part of {code, msg, data}; it is cast to String.
        return (String) found[0][2];
    }

    protected int count(int code) {
        int n = 0;
        for (Object[] r : results) {
            n += (int) r[0] == code ? 1 : 0;
        }
        return n;
    }

    /** The next intent the activity started for a result with this action (others are skipped). */
    protected Intent awaitStarted(String action) {
        Intent[] found = new Intent[1];
        await("started " + action, () -> {
            // Each poll consumes one started-for-result intent, so intents with other actions that
            // come before the wanted one are dropped for good.
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && action.equals(next.intent.getAction())) {
                found[0] = next.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The last shown dialog of this type that is still showing. */
    protected <T extends Dialog> T awaitDialog(Class<T> type) {
        Object[] found = new Object[1];
        await("dialog " + type.getSimpleName(), () -> {
            // Scans every dialog ever shown and keeps the last match that is still showing, so an
            // earlier, dismissed dialog of the same type is passed over.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    protected View view(Dialog dialog, String id) {
        return dialog.findViewById(HJGameRhelperUtil.getIdResIDByName(activity, id));
    }

    protected void init() {
        wrapper.init(activity, listener);
        awaitResult(0);
    }

    /** Logs in through the Huawei sign-in page; the login payload. */
    protected String login() {
        // Counting code 1 first makes the wait below need a new login result, so login can be
        // called more than once in a test.
        int before = count(1);
        wrapper.login();
        Intent page = awaitStarted(AccountAuthService.ACTION_SIGN_IN);
        // Delivers RESULT_OK with an empty intent to the activity as the sign-in page's answer.
        shadowOf(activity).receiveResult(page, android.app.Activity.RESULT_OK, new Intent());
        await("login", () -> count(1) > before);
        String data = null;
        // Walks all results, so data ends up as the payload of the latest code 1 result.
        for (Object[] r : results) {
            data = (int) r[0] == 1 ? (String) r[2] : data;
        }
        return data;
    }

    /** Ticks both boxes of the privacy dialog once its countdown is over, and agrees. */
    protected void agreePrivacy(HJPrivacyAgreementDialog dialog) {
        // Moves the main looper clock five seconds ahead so the countdown ends before the clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        view(dialog, "agreeUserRlay").performClick();
        view(dialog, "privacyAgreement_dialog_agree").performClick();
    }

    /**
     * Role JSON the tests submit; other roles are made by replacing r-77.
     */
    protected static final String ROLE = "{\"roleId\":\"r-77\",\"roleName\":\"Knight\",\"zoneId\":\"s-3\",\"zoneName\":\"East 3\"}";
}
