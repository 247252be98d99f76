package com.soltaza.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.huawei.hms.support.account.service.AccountAuthService;
import com.mellelia.jackpot.JackpotActivity;
import com.soltaza.HJApi;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.dialog.HJPopActiveDialog;
import com.soltaza.wrapper.dialog.HJPopActiveDialogManager;
import com.soltaza.wrapper.dialog.HJUpdateDialog;
import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.util.GaeaGameBBSActivity;
import com.soltaza.wrapper.util.HJAFSUtil;
import com.soltaza.wrapper.util.HJGameRhelperUtil;
import com.soltaza.wrapper.util.HJInitUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.hjserver.HJServerStandIn;

/**
 * The jobs that talk to the SDK's server, through HJWrapper.getInstance() against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HJServerJobsTest {
    private HJServerStandIn server;
    private ActivityController<JackpotActivity> controller;
    private JackpotActivity activity;
    private HJWrapper wrapper;
    private final List<String[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        resetStatics();
        controller = Robolectric.buildActivity(JackpotActivity.class).setup();
        activity = controller.get();
        HJInitInfo settings = HJInitUtil.getGlobalConfig(activity);
        server = HJServerStandIn.start(settings.getHjPublicKey(), settings.getCpKey());
        HJConstant.setBaseUrl(server.getBaseUrl());
        wrapper = HJWrapper.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        HJConstant.setBaseUrl(null);
        resetStatics();
    }

    private void resetStatics() throws Exception {
        HJAFSUtil.getInstance().onStop();
        HJAFSUtil.getInstance().onDestroy();
        HJApi.hideLoading();
        HJApi.hideActive();
        HJApi.isDownloadApk = false;
        HJApi.isAFSStart = true;
        HJApi.isPopupLogin = true;
        HJApi.isPopupActive = true;
        for (Class<?> c : new Class<?>[]{HJWrapper.class, HJUserInfo.class, HJPopActiveDialogManager.class, HJAFSUtil.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    private void listen() {
        wrapper.init(activity, (code, msg, data) -> results.add(new String[]{String.valueOf(code), msg, data}));
    }

    private void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no " + what + "; results: " + codes());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first result with this code (waited for). */
    private String[] result(int code) {
        await("result " + code, () -> find(code) != null);
        return find(code);
    }

    private String[] find(int code) {
        for (String[] r : new ArrayList<>(results)) {
            if (r[0].equals(String.valueOf(code))) {
                return r;
            }
        }
        return null;
    }

    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (String[] r : new ArrayList<>(results)) {
            codes.add(r[0]);
        }
        return codes;
    }

    /** Lets the background work settle: no new request for a moment. */
    private void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void initialized() {
        listen();
        result(0);
    }

    /** Logs in through the Huawei sign-in page. */
    private void loggedIn() {
        initialized();
        wrapper.login();
        signIn();
        result(1);
    }

    private void signIn() {
        await("sign-in page", () -> {
            ShadowActivity.IntentForResult page = shadowOf(activity).peekNextStartedActivityForResult();
            return page != null && AccountAuthService.ACTION_SIGN_IN.equals(page.intent.getAction());
        });
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
    }

    private <T extends Dialog> T latestDialog(Class<T> type) {
        await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private int id(String name) {
        return HJGameRhelperUtil.getIdResIDByName(activity, name);
    }

    @Test
    public void initRunsAppInitAndReportsSuccessOnce() throws Exception {
        File download = activity.getExternalFilesDir("download");
        download.mkdirs();
        File installed = new File(download, "a1.apk");
        File partial = new File(download, "b2.apkpart");
        assertTrue(installed.createNewFile() && partial.createNewFile());

        initialized();
        settle();

        assertEquals(1, server.getRequestCount("sdk/app_init"));
        assertEquals(1, codes().stream().filter("0"::equals).count());
        assertEquals(16, HJUserInfo.getInstance().getPreid().length());
        assertTrue(wrapper.hasBBS());
        assertFalse(installed.exists());
        assertTrue(partial.exists());
    }

    @Test
    public void failedAppInitIsRetried() {
        server.failAppInit(1);
        listen();
        await("first app_init", () -> server.getRequestCount("sdk/app_init") == 1);
        settle();
        assertNull(find(0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        result(0);
        assertEquals(2, server.getRequestCount("sdk/app_init"));
    }

    @Test
    public void offeredUpdateShowsTheDialogBeforeInitSucceeds() {
        server.setUpdate("1", server.getBaseUrl() + "download/game.apk");
        listen();

        HJUpdateDialog dialog = latestDialog(HJUpdateDialog.class);
        settle();
        assertNull(find(0));

        dialog.findViewById(id("hj_updatedialog_cancel")).performClick();
        result(0);
        assertFalse(HJApi.isDownloadApk);
    }

    @Test
    public void activationCodeIsAskedUntilTheServerAcceptsOne() {
        server.setActivationRequired(true);
        server.addActiveCode("DZ-4711");
        initialized();
        wrapper.login();
        signIn();

        AlertDialog ask = latestDialog(AlertDialog.class);
        assertNull(find(1));
        enterCode(ask, "DZ-0000");
        await("second activation dialog", () -> ShadowDialog.getLatestDialog() != ask
                && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("资格码无效或已被使用", ShadowToast.getTextOfLatestToast());
        assertNull(find(1));

        enterCode((AlertDialog) ShadowDialog.getLatestDialog(), "DZ-4711");
        result(1);
        assertEquals(2, server.getRequestCount("sdk/active"));
    }

    private void enterCode(AlertDialog dialog, String code) {
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private EditText findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void phoneIsBoundWithTheCodeTheServerSent() throws Exception {
        loggedIn();
        String mobile = "8613800138000";

        wrapper.getAreaCodes();
        assertTrue(result(23)[2].contains("\"area_code\":\"86\""));

        wrapper.getVerificationCode("+" + mobile);
        result(25);
        String code = server.getSentCode(mobile);
        assertNotNull(code);

        wrapper.bindMobile("86-138", code);
        result(33);
        wrapper.bindMobile("+" + mobile, code);
        result(31);
        wrapper.getVerificationCode(mobile);
        result(29);
    }

    @Test
    public void pageUrlsComeFromTheServer() throws Exception {
        loggedIn();

        wrapper.getAnnounceUrl("1021", "");
        assertTrue(webUrl(45).contains("/h5/announce?category=open&channel=huawei&game_id=1021"));
        wrapper.getBindMobileUrl("1021", "s1", "r1");
        assertTrue(webUrl(47).contains("/h5/bind_mobile?"));
        wrapper.getExchangeGiftCodeUrl("1021", "s1", "r1");
        assertTrue(webUrl(49).contains("/h5/exchange_giftcode?"));
        wrapper.getQuestionUrl("1021", "s1", "r1");
        assertTrue(webUrl(51).contains("/h5/question?game_id=1021&role_id=r1&server_id=s1&user_id="));

        // a refusal carries the server's message
        HJUserInfo.getInstance().setPreid("stale");
        wrapper.getQuestionUrl("1021", "s1", "r1");
        assertEquals("preid invalid", result(52)[1]);
    }

    private String webUrl(int code) throws Exception {
        return new JSONObject(result(code)[2]).getString("web_url");
    }

    @Test
    public void popupsShowTheServersImageAndOpenItsLink() {
        initialized();

        HJPopActiveDialog before = latestDialog(HJPopActiveDialog.class);
        ImageView image = before.findViewById(id("active"));
        await("popup image", () -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(GaeaGameBBSActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url_bbs").endsWith("h5/activity?id=0&location=login_before"));
        before.findViewById(id("close")).performClick();
        assertFalse(before.isShowing());

        wrapper.showActivePop("main");
        HJPopActiveDialog main = latestDialog(HJPopActiveDialog.class);
        ImageView mainImage = main.findViewById(id("active"));
        await("second popup", () -> mainImage.getDrawable() instanceof BitmapDrawable);
        main.findViewById(id("close")).performClick();
        assertTrue(main.isShowing());
        main.findViewById(id("close")).performClick();
        assertFalse(main.isShowing());
        assertEquals(1, server.getRequestCount("app/sdk/pop_activity"));
    }

    @Test
    public void heartbeatRunsWhileStartedAndEndsWithLogout() {
        loggedIn();
        wrapper.afsStart("1");
        await("first report", () -> server.getRequestCount("sdk/active_report") == 1);

        await("second report a minute later", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return server.getRequestCount("sdk/active_report") == 2;
        });

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        settle();
        assertEquals(2, server.getRequestCount("sdk/active_report"));

        controller.restart().resume();
        await("report after onStart", () -> server.getRequestCount("sdk/active_report") == 3);

        wrapper.logout();
        result(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        settle();
        assertEquals(3, server.getRequestCount("sdk/active_report"));
        assertEquals(1, server.getRequestCount("sdk/afs_start"));
    }
}
