/*
 * Tests the SDK jobs that HJWrapper runs with little input from the game: the privacy agreement,
 * the exit confirmation, role data, signed web pages, the update download, and the request sign.
 * Each test calls wrapper methods on the fresh SDK from HJTestSupport. It then checks the codes
 * the listener received, the dialogs shown, or the intents the activity started. assertPage parses
 * a started page's URL back into parameters and recomputes its sign with HJGameUtil.getHJSign, so
 * the page tests depend on the same signing rule that the last test pins down.
 */
package com.soltaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.soltaza.http.HJUpdateAPK;
import com.soltaza.permission.HJFileProvider;
import com.soltaza.wrapper.dialog.HJAlertDialog;
import com.soltaza.wrapper.dialog.HJPopupWebDialog;
import com.soltaza.wrapper.dialog.HJPrivacyAgreementDialog;
import com.soltaza.wrapper.dialog.HJUpdateDialog;
import com.soltaza.wrapper.util.GaeaGameBBSActivity;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJPreferenceHelper;
import com.soltaza.wrapper.util.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.security.Permission;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * The publisher SDK's own jobs through HJWrapper: privacy agreement, exit, role data, pages, and
 * the update download, and the signature that the SDK's server checks.
 */
@RunWith(RobolectricTestRunner.class)
public class HJWrapperTest extends HJTestSupport {

    @Test
    public void privacyAgreementIsAskedOnceAndAgainForANewerVersion() {
        // The server offers version 1 with this text, and the dialog must show that text in its
        // update view.
        server.setAgreement(1, "第1版");
        wrapper.showPrivacyAgreement(activity, listener);
        HJPrivacyAgreementDialog first = awaitDialog(HJPrivacyAgreementDialog.class);
        assertEquals("第1版", ((TextView) view(first, "privacyAgreement_dialog_update")).getText().toString());
        assertFalse("agree waits for the countdown", view(first, "privacyAgreement_dialog_agree").isClickable());
        // Five seconds of looper time end the countdown, after which agree becomes clickable.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(view(first, "privacyAgreement_dialog_agree").isClickable());
        // With no box ticked, agree does not answer the game, so code 45 stays at zero.
        view(first, "privacyAgreement_dialog_agree").performClick();
        assertEquals("needs both boxes ticked", 0, count(45));
        agreePrivacy(first);
        assertEquals(1, count(45));

        // With the same version already agreed, the second answer arrives without any click, and
        // the first dialog stays closed.
        wrapper.showPrivacyAgreement(activity, listener);
        await("second answer", () -> count(45) == 2);
        assertFalse(first.isShowing());

        // A higher version number makes the dialog appear again with the new text.
        server.setAgreement(2, "第2版");
        wrapper.showPrivacyAgreement(activity, listener);
        HJPrivacyAgreementDialog again = awaitDialog(HJPrivacyAgreementDialog.class);
        assertEquals("第2版", ((TextView) view(again, "privacyAgreement_dialog_update")).getText().toString());
        agreePrivacy(again);
        assertEquals(3, count(45));
        // Three answers and three requests: each showPrivacyAgreement call asks the server,
        // including the one answered without a dialog.
        assertEquals(3, server.getRequestCount("app/sdk/privacy_agreement"));
    }

    @Test
    public void exitConfirmedOrCancelled() {
        // After init, positive on the exit dialog gives code 7 and negative gives code 9; the
        // second check on 7 shows that cancelling did not also report an exit.
        init();
        wrapper.exitGame();
        view(awaitDialog(HJAlertDialog.class), "hj_alertdialog_positive").performClick();
        assertEquals(1, count(7));
        wrapper.exitGame();
        view(awaitDialog(HJAlertDialog.class), "hj_alertdialog_negative").performClick();
        assertEquals(1, count(9));
        assertEquals(1, count(7));
    }

    @Test
    public void roleDataOfEveryTypeIsParsedAndLoginRoleAsksForItsPopup() {
        init();
        // init alone brings one pop_window request before any login.
        await("popup before login", () -> server.getRequestCount("app/sdk/pop_window") == 1);
        String[] types = {"createRole", "submitData", "upgradeRole", "selectServer", "loginRole"};
        // Every type parses the role into mGameUserInfo, so the role id follows the loop index,
        // r-0 through r-4.
        for (int i = 0; i < types.length; i++) {
            wrapper.submitRoleData(activity, types[i], ROLE.replace("r-77", "r-" + i));
            assertEquals("r-" + i, wrapper.mGameUserInfo.getRoleId());
            assertEquals("East 3", wrapper.mGameUserInfo.getZoneName());
        }
        // The count reaching two after the loop ties the second pop_window request to role
        // submission, which the test expects from loginRole.
        await("popup after role login", () -> server.getRequestCount("app/sdk/pop_window") == 2);
        // Null role data leaves the stored role unchanged, so r-4 from loginRole remains.
        wrapper.submitRoleData(activity, "submitData", null);
        assertEquals("r-4", wrapper.mGameUserInfo.getRoleId());
    }

    @Test
    public void pagesOpenWithTheirSignedQuery() throws Exception {
        init();
        login();
        // This role fills roleId and server_id in the page queries below.
        wrapper.submitRoleData(activity, "submitData", ROLE);
        wrapper.hjBBS(activity);
        // Each page is checked against the key it is signed with: the forum with the BBS key,
        // customer service and feedback with the custom key, and the questionnaire with the public
        // key.
        assertPage("https://forum.gamesdk.example/forum/game-in?", settings.getHjBBSKey(), "roleId", "r-77");
        wrapper.hjCustomService(activity);
        assertPage("https://gkf.gamesdk.example/#/game-in?", settings.getHjCustomKey(), "server_id", "s-3");
        wrapper.hjFeedback(activity);
        assertPage("https://kf.gamesdk.example/index.php?r=ticket/before-game-ticket&", settings.getHjCustomKey(), "package_channel", "huawei");
        wrapper.hjQuestionnaire(activity, null);
        assertPage("https://sdk.gamesdk.example/app/sdk/questionnaire?", settings.getHjPublicKey(), "activity_ext", "1");

        // A web popup loads its URL into the dialog's WebView instead of starting the page
        // activity.
        wrapper.showWebPopup(activity, "https://news.example/today");
        WebView web = (WebView) view(awaitDialog(HJPopupWebDialog.class), "wv_zixun");
        assertEquals("https://news.example/today", shadowOf(web).getLastLoadedUrl());

        // Code 44 carries the sub-channel.
        wrapper.getSubChannel(activity);
        assertEquals("huawei", awaitResult(44));
        // With nothing stored, the result is an empty JSON array; otherwise it is the text stored
        // under third_party_sdk_data.
        assertEquals("[]", wrapper.getThirdPartySDKData());
        HJPreferenceHelper.setStringValue(activity, "third_party_sdk_data", "[{\"sdk\":\"x\"}]");
        assertEquals("[{\"sdk\":\"x\"}]", wrapper.getThirdPartySDKData());
    }

    @Test
    public void forumAndCustomServiceOpenBeforeAnyRoleIsSubmitted() throws Exception {
        init();
        login();
        wrapper.hjBBS(activity);
        // Without a role, the forum still carries packageChannel, and the customer service query
        // has no role_id at all.
        assertPage("https://forum.gamesdk.example/forum/game-in?", settings.getHjBBSKey(), "packageChannel", "huawei");
        wrapper.hjCustomService(activity);
        assertPage("https://gkf.gamesdk.example/#/game-in?", settings.getHjCustomKey(), "role_id", null);
        // Clearing earlier intents makes the null check below mean that the questionnaire started
        // nothing.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        wrapper.hjQuestionnaire(activity, null);
        assertNull("the questionnaire needs a role", shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    /** The page just started: its URL, a parameter, and a sign that matches its query. */
    private void assertPage(String prefix, String key, String name, String value) throws Exception {
        // Takes the next started activity, so assertPage must run once per page, in the order the
        // pages were opened.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(GaeaGameBBSActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url_bbs");
        assertTrue(url, url.startsWith(prefix));
        Map<String, String> params = new HashMap<>();
        // Splitting only at the first '=' keeps values that contain '=' whole; each value is then
        // URL-decoded, so "b=x%3Dy" gives b mapped to "x=y".
        for (String pair : url.substring(prefix.length()).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], java.net.URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals(value, params.get(name));
        // The sign is removed before recomputing, because it is not part of what it signs.
        String sign = params.remove("sign");
        assertEquals(HJGameUtil.getHJSign(params, key), sign);
    }

    @Test
    public void webPageLoadsItsUrlAndAnAgreementKeepsOnlyClose() {
        Intent intent = new Intent(activity, GaeaGameBBSActivity.class)
                .putExtra("url_bbs", "https://www.sdkvendor.example/agreement/user.html")
                .putExtra("isAgreement", true);
        // Built straight from an intent with isAgreement set; such a page hides back and reload,
        // and close finishes it.
        GaeaGameBBSActivity page = Robolectric.buildActivity(GaeaGameBBSActivity.class, intent).setup().get();
        WebView web = page.findViewById(id("wv_web"));
        assertEquals("https://www.sdkvendor.example/agreement/user.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(id("back_bbs")).getVisibility());
        assertEquals(View.GONE, page.findViewById(id("reload_bbs")).getVisibility());
        page.findViewById(id("close_bbs")).performClick();
        assertTrue(page.isFinishing());
    }

    private int id(String name) {
        // Looks an id up by name in the app's resources, because these views are referred to by
        // name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void updateIsStoredInTheDownloadFolderAndOfferedThroughTheFileProvider() throws Exception {
        // Mounted external storage lets the download go to the external files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MockWebServer files = new MockWebServer();
        // The file server answers one request with 70000 zero bytes, and the stored file must have
        // exactly that length.
        files.enqueue(new MockResponse().setBody(new Buffer().write(new byte[70000])));
        files.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        String url = files.url("/dzxy-2.apk").toString();
        // The update dialog's ok button starts the download from url.
        new HJUpdateAPK(activity, false, url, result -> { }).showUpdata("有更新");
        view(awaitDialog(HJUpdateDialog.class), "hj_updatedialog_ok").performClick();
        SecurityManager previous = System.getSecurityManager();
        // installApk ends the process once the installer is started. This manager allows every
        // permission but turns the exit into a SecurityException, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit after the installer was started");
            }
        });
        Intent install;
        try {
            install = awaitInstaller();
        } finally {
            // The old manager is restored and the file server shut down even when no installer was
            // started.
            System.setSecurityManager(previous);
            files.shutdown();
        }
        // The file name is the MD5 of the download URL plus ".apk".
        File apk = new File(activity.getExternalFilesDir("download"), MD5Util.MD5(url) + ".apk");
        assertEquals(70000, apk.length());
        Uri uri = install.getData();
        assertEquals("com.cyvodex.cn.dzxy.fileprovider", uri.getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The install URI must equal the one the file provider gives for that file under the same
        // authority.
        assertEquals(HJFileProvider.getUriForFile1(activity, uri.getAuthority(), apk), uri);
    }

    private Intent awaitInstaller() {
        Intent[] found = new Intent[1];
        long end = System.currentTimeMillis() + 15000;
        // Like await, but it catches the SecurityException from the blocked exit and does not
        // sleep, so it spins until an ACTION_VIEW intent appears or 15 seconds pass.
        while (found[0] == null && System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (SecurityException expected) {
                // installApk ends the process once the installer is started
            }
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                found[0] = next;
            }
        }
        assertNotNull("installer started", found[0]);
        return found[0];
    }

    @Test
    public void signSortsKeysAndLeavesOutEmptyValuesAndItself() {
        // a and b differ in key order, an empty value and a sign entry, yet must sign the same.
        // Keys are sorted, empty values and sign are dropped, and "&key=k" is appended before MD5,
        // giving MD5 of "a=1&b=2&key=k".
        Map<String, String> a = new LinkedHashMap<>();
        a.put("b", "2");
        a.put("a", "1");
        Map<String, String> b = new LinkedHashMap<>();
        b.put("a", "1");
        b.put("c", "");
        b.put("sign", "old");
        b.put("b", "2");
        assertEquals(MD5Util.MD5("a=1&b=2&key=k"), HJGameUtil.getHJSign(a, "k"));
        assertEquals(HJGameUtil.getHJSign(a, "k"), HJGameUtil.getHJSign(b, "k"));
        // Ids are matched whole within the JSON array, so "4" is not found in ["7","42"] even
        // though "42" contains it.
        assertTrue(HJGameUtil.existUserId("42", "[\"7\",\"42\"]"));
        assertFalse(HJGameUtil.existUserId("4", "[\"7\",\"42\"]"));
    }
}
