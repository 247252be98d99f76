/*
 * Tests the SDK jobs that talk to its server: app init and its retry, the update offer, activation
 * codes, phone binding, server-built page URLs, popups, and the heartbeat. Most tests call
 * HJWrapper and then wait for result codes or for request counts on the server. settle gives
 * worker threads and main-looper posts a fixed time to finish, for checks that something did not
 * happen. One test runs HJUserInfoThread and HJPrivacyUpdateThread directly against a
 * MockWebServer whose success replies carry no data, and records the handler messages they send.
 */
package com.soltaza.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.huawei.hms.support.account.service.AccountAuthService;
import com.soltaza.HJApi;
import com.soltaza.HJTestSupport;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.mellelia.jackpot.JackpotActivity;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.dialog.HJPopActiveDialog;
import com.soltaza.wrapper.dialog.HJPopActiveDialogManager;
import com.soltaza.wrapper.dialog.HJUpdateDialog;
import com.soltaza.wrapper.util.GaeaGameBBSActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The jobs that talk to the SDK's server (the threads of com.soltaza.thread), through
 * HJWrapper.getInstance() against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HJServerJobsTest extends HJTestSupport {

    /** Lets the SDK's threads finish what they started. */
    private void settle() {
        // Thirty rounds of draining the main looper and sleeping 10 ms each, about 300 ms in all,
        // with no condition to end sooner.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void initRunsAppInitReportsSuccessOnceAndClearsInstalledUpdates() throws Exception {
        // One finished .apk and one .apkpart file are placed in the download folder before init.
        File download = activity.getExternalFilesDir("download");
        download.mkdirs();
        File installed = new File(download, "a1.apk");
        File partial = new File(download, "b2.apkpart");
        assertTrue(installed.createNewFile() && partial.createNewFile());

        init();
        settle();

        // After init: one app_init request, success reported once, a 16-character preid stored,
        // and only the .apk file removed.
        assertEquals(1, server.getRequestCount("sdk/app_init"));
        assertEquals(1, count(0));
        assertEquals(16, HJUserInfo.getInstance().getPreid().length());
        assertTrue(wrapper.hasBBS());
        assertFalse(installed.exists());
        assertTrue(partial.exists());
    }

    @Test
    public void failedAppInitIsRetried() {
        // The server fails the first app_init, so no success follows the first request.
        server.failAppInit(1);
        wrapper.init(activity, listener);
        await("first app_init", () -> server.getRequestCount("sdk/app_init") == 1);
        settle();
        assertEquals(0, count(0));

        // Three seconds of looper time bring the retry; that second request succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitResult(0);
        assertEquals(2, server.getRequestCount("sdk/app_init"));
    }

    @Test
    public void offeredUpdateShowsTheDialogBeforeInitSucceeds() {
        // While an update is offered, the dialog shows and success waits; cancel then lets init
        // report success with no download flagged.
        server.setUpdate("1", server.getBaseUrl() + "download/game.apk");
        wrapper.init(activity, listener);

        HJUpdateDialog dialog = awaitDialog(HJUpdateDialog.class);
        settle();
        assertEquals(0, count(0));

        view(dialog, "hj_updatedialog_cancel").performClick();
        awaitResult(0);
        assertFalse(HJApi.isDownloadApk);
    }

    @Test
    public void activationCodeIsAskedUntilTheServerAcceptsOne() {
        // Activation is required, and only DZ-4711 is accepted.
        server.setActivationRequired(true);
        server.addActiveCode("DZ-4711");
        init();
        wrapper.login();
        Intent page = awaitStarted(AccountAuthService.ACTION_SIGN_IN);
        // Sign-in is answered by hand here, because login() waits for code 1, which comes only
        // after activation.
        shadowOf(activity).receiveResult(page, android.app.Activity.RESULT_OK, new Intent());

        AlertDialog ask = codeDialog(null);
        enterCode(ask, "DZ-0000");
        // A rejected code brings a toast and a new dialog other than ask, with still no login
        // result.
        AlertDialog again = codeDialog(ask);
        assertEquals("资格码无效或已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(1));

        enterCode(again, "DZ-4711");
        awaitResult(1);
        // Both codes entered were sent to sdk/active.
        assertEquals(2, server.getRequestCount("sdk/active"));
    }

    /** The activation code dialog on screen, another one than the one given. */
    private AlertDialog codeDialog(AlertDialog other) {
        AlertDialog[] found = new AlertDialog[1];
        await("activation code dialog", () -> {
            // the login_before popup may show after it, so not only the latest dialog counts
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // ProgressDialog extends AlertDialog, so loading dialogs are left out; the last
                // showing match wins.
                if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d != other && d.isShowing()) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void enterCode(AlertDialog dialog, String code) {
        // The code field is found by walking the dialog's views, and the positive button then
        // sends it.
        findEditText(dialog.getWindow().getDecorView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search that returns the first EditText found, or null when the tree has none.
     */
    private EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void phoneIsBoundWithTheCodeTheServerSent() {
        init();
        login();
        // Country code 86 followed by the number.
        String mobile = "8613800138000";

        wrapper.getAreaCodes();
        assertTrue(awaitResult(23).contains("\"area_code\":\"86\""));

        // In the '+' form the request gives 25, and the server records the code it sent under the
        // number without '+'.
        wrapper.getVerificationCode("+" + mobile);
        awaitResult(25);
        String code = server.getSentCode(mobile);
        assertNotNull(code);

        // "86-138" gives 33, the full '+' number with the sent code gives 31, and a request for a
        // code without '+' gives 29.
        wrapper.bindMobile("86-138", code);
        awaitResult(33);
        wrapper.bindMobile("+" + mobile, code);
        awaitResult(31);
        wrapper.getVerificationCode(mobile);
        awaitResult(29);
    }

    @Test
    public void pageUrlsComeFromTheServer() throws Exception {
        init();
        login();

        // Each page URL request answers with its own code and a web_url: 55, 47, 49 and 51.
        wrapper.getAnnounceUrl("1021", "");
        assertTrue(webUrl(55).contains("/h5/announce?category=open&channel=huawei&game_id=1021"));
        wrapper.getBindMobileUrl("1021", "s1", "r1");
        assertTrue(webUrl(47).contains("/h5/bind_mobile?"));
        wrapper.getExchangeGiftCodeUrl("1021", "s1", "r1");
        assertTrue(webUrl(49).contains("/h5/exchange_giftcode?"));
        wrapper.getQuestionUrl("1021", "s1", "r1");
        assertTrue(webUrl(51).contains("/h5/question?game_id=1021&role_id=r1&server_id=s1&user_id="));

        // a refusal carries the server's message
        HJUserInfo.getInstance().setPreid("stale");
        wrapper.getQuestionUrl("1021", "s1", "r1");
        awaitResult(52);
        for (Object[] r : results) {
            assertTrue((int) r[0] != 52 || "preid invalid".equals(r[1]));
        }
    }

    @Test
    public void loginAndPrivacyChecksEndWithAnOutcomeWhenSuccessCarriesNoData() throws Exception {
        // Two success replies without data, one for each thread.
        MockWebServer bare = new MockWebServer();
        bare.enqueue(new MockResponse().setBody("{\"retCode\":0}"));
        bare.enqueue(new MockResponse().setBody("{\"retCode\":0}"));
        bare.start(InetAddress.getByName("127.0.0.1"), 0);
        List<Integer> sent = new ArrayList<>();
        // Records, in order, the what of each message the threads send.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.what);
            }
        };
        try {
            HJConstant.setBaseUrl(bare.url("/").toString());
            // The threads are run on the test thread rather than started, so their requests go out
            // in turn, after the base URL has been switched to the bare server.
            new HJUserInfoThread(HJUserInfo.getInstance(), settings, handler).run();
            new HJPrivacyUpdateThread("1", bare.url("/sdk/privacy").toString(), "k", handler).run();
        } finally {
            bare.shutdown();
        }
        settle();
        // Six messages in exactly this order; settle lets main-looper posts finish before the
        // comparison.
        assertEquals(List.of(10001, 10002, 12002, 1, 3, 2), sent);
    }

    private String webUrl(int code) throws Exception {
        return new JSONObject(awaitResult(code)).getString("web_url");
    }

    @Test
    public void popupsShowTheServersImageAndOpenItsLink() {
        init();

        // init shows the login_before popup, whose image loads from the server as a bitmap 16
        // pixels wide.
        HJPopActiveDialog before = awaitDialog(HJPopActiveDialog.class);
        ImageView image = (ImageView) view(before, "active");
        await("popup image", () -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Clicking the image opens the popup's link in the SDK's page activity.
        image.performClick();
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(GaeaGameBBSActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url_bbs").endsWith("h5/activity?id=0&location=login_before"));
        view(before, "close").performClick();
        assertFalse(before.isShowing());

        // two popups at "main": close shows the next one, then ends the dialog
        wrapper.showActivePop("main");
        HJPopActiveDialog main = awaitDialog(HJPopActiveDialog.class);
        assertNotSame(before, main);
        ImageView mainImage = (ImageView) view(main, "active");
        await("main popup image", () -> mainImage.getDrawable() instanceof BitmapDrawable);
        view(main, "close").performClick();
        assertTrue(main.isShowing());
        view(main, "close").performClick();
        assertFalse(main.isShowing());
        // Only one pop_activity request was made for all these popups.
        assertEquals(1, server.getRequestCount("app/sdk/pop_activity"));
    }

    @Test
    public void popupPassesABrokenLinkOnAsItIsAndANewScreenGetsItsOwnPopup() {
        init();
        HJPopActiveDialog first = awaitDialog(HJPopActiveDialog.class);
        // The link has a bare '%' that is not valid percent-encoding, and it must reach the page
        // unchanged.
        HJPopActiveDialogManager.getInstance().showPopActiveDialog(activity, "[{\"img_url\":\""
                + server.getBaseUrl() + "img/pop_0.png\",\"url\":\"https://news.example/?off=50%\"}]");
        view(first, "active").performClick();
        assertEquals("https://news.example/?off=50%",
                shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("url_bbs"));

        // the game's screen is closed with the popup still up, and a new screen inits again
        controller.pause().stop().destroy();
        // A new activity is built and init runs again with the same listener; the wait needs a
        // popup other than first as the latest dialog.
        wrapper.init(Robolectric.buildActivity(JackpotActivity.class).setup().get(), listener);
        await("popup on the new screen", () -> ShadowDialog.getLatestDialog() != first
                && ShadowDialog.getLatestDialog() instanceof HJPopActiveDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void heartbeatReportsEachMinuteUntilLogout() {
        init();
        login();
        // afsStart begins the heartbeat, and the first report follows the start.
        wrapper.afsStart("afs-1");
        await("first report", () -> server.getRequestCount("sdk/active_report") == 1);
        // Each poll moves the looper clock one second ahead, so the second report comes after
        // about a minute of looper time.
        await("a report a minute later", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return server.getRequestCount("sdk/active_report") == 2;
        });

        wrapper.logout();
        awaitResult(4);
        // Three more minutes after logout bring no report: the count stays at two, and afs_start
        // was sent once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        settle();
        assertEquals(2, server.getRequestCount("sdk/active_report"));
        assertEquals(1, server.getRequestCount("sdk/afs_start"));
    }
}
