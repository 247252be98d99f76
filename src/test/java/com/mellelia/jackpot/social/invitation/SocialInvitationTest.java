/*
 * Tests SocialInvitation's share paths with a plain activity as UnityPlayer's current activity.
 * The share list dialog reports the tapped item or a cancel as a message to the game. Each share
 * method starts an activity whose intent the test reads back from the shadow activity. As in the
 * platform tools tests, FileProvider's cache is cleared around each test.
 */
package com.mellelia.jackpot.social.invitation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SocialInvitationTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.clearMessages();
    }

    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps each authority's roots, and they lie in one test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private String lastMessage() {
        // Reads the newest message; with no messages, get(-1) throws.
        String[] m = UnityPlayer.getMessages().get(UnityPlayer.getMessages().size() - 1);
        return m[0] + " " + m[1];
    }

    @Test
    public void shareListReportsTheChosenAppOrACancel() {
        SocialInvitation.showShareList("Invite", "Twitter", "Facebook", "LINE", "Mail", "Other");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item index 1 maps to the share-via-Twitter message.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("PlatformMessageReceiver SocialInvitationShareViaTwitter", lastMessage());

        SocialInvitation.showShareList("Invite", "Twitter", "Facebook", "LINE", "Mail", "Other");
        // The cancel listener runs through the main looper, so it is idled before reading.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PlatformMessageReceiver SocialInvitationCancel", lastMessage());
    }

    @Test
    public void lineShareGoesToLineOrElseToItsStorePage() {
        SocialInvitation.shareViaLine("Play with me");
        Intent store = shadowOf(activity).getNextStartedActivity();
        // With the LINE app not installed, its store page is opened instead.
        assertEquals(Uri.parse("market://details?id=jp.naver.line.android"), store.getData());

        ResolveInfo line = new ResolveInfo();
        line.activityInfo = shadowOf(activity.getPackageManager())
                .addActivityIfNotPresent(new ComponentName("jp.naver.line.android", "jp.naver.line.Share"));
        // Registers the LINE app for plain text sends, so the second call finds it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), line);
        SocialInvitation.shareViaLine("Play with me");
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share intent targets the registered component directly.
        assertEquals(new ComponentName("jp.naver.line.android", "jp.naver.line.Share"), share.getComponent());
        assertEquals("Play with me", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void otherSharesSendTheTextAndTheMailItsFile() {
        SocialInvitation.shareViaTwitter("a&b c");
        // The text is percent-encoded: "&" becomes %26 and the space becomes %20.
        assertEquals("https://twitter.com/intent/tweet?text=a%26b%20c",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The file is never created; the mail still gets a content URI for its path.
        String path = new File(activity.getFilesDir(), "invite.txt").getPath();
        SocialInvitation.shareViaEmail("body", "subject", path);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList("message/rfc822", "subject", "body"), Arrays.asList(mail.getType(),
                mail.getStringExtra(Intent.EXTRA_SUBJECT), mail.getStringExtra(Intent.EXTRA_TEXT)));
        // This URI uses a different authority from the platform tools share.
        assertEquals(Uri.parse("content://com.cyvodex.cn.dzxy.fileprovider/files/invite.txt"),
                mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
