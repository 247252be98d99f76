/*
 * Launches sharing flows for a Unity game from Java, always working against
 * UnityPlayer.currentActivity. showShareList only presents a five-item dialog and reports the
 * pick, or a cancel, to the Unity object named PlatformMessageReceiver through UnitySendMessage;
 * it shares nothing itself. Each public shareVia method resolves the current activity and
 * delegates to a private overload that builds and starts an Intent. The paths that target one app
 * go through generateSendIntent, which pins the send intent to one installed package. When it
 * throws NotFoundException they open that package's store page instead.
 */
package com.mellelia.jackpot.social.invitation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import androidx.core.content.FileProvider;

import com.mellelia.jackpot.Log;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;

public class SocialInvitation {

    /**
     * These package names are the lookup key in generateSendIntent and also the id appended to the
     * store details URI when the package has no matching send activity.
     */
    private static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
    private static final String LINE_PACKAGE_NAME = "jp.naver.line.android";

    private static final String TWITTER_TWEET_URI = "https://twitter.com/intent/tweet?text=";
    private static final String PLAY_STORE_DETAILS_URI = "market://details?id=";

    /**
     * Row positions in the dialog. They must stay in step with the order of the items array in
     * showShareList, because the click listener receives only the row index.
     */
    private static final int LIST_ITEM_FACEBOOK = 0;
    private static final int LIST_ITEM_TWITTER  = 1;
    private static final int LIST_ITEM_LINE     = 2;
    private static final int LIST_ITEM_EMAIL    = 3;
    private static final int LIST_ITEM_OTHER    = 4;

    public static void showShareList(final String title,
                                     final String twitterButtonText,
                                     final String facebookButtonText,
                                     final String lineButtonText,
                                     final String emailButtonText,
                                     final String otherButtonText) {
        Log.d("Invitation.showShareList(" + title + ", " + twitterButtonText + ", " + facebookButtonText + ", " + lineButtonText + ", " + emailButtonText + ", " + otherButtonText + ")");

        // Read once and captured by the runnable, so the dialog attaches to the activity that was
        // current at call time.
        final Activity currentActivity = UnityPlayer.currentActivity;

        // Dialogs must be built and shown on the UI thread, so the work is posted there and this
        // method returns before the dialog appears.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Wrapping the activity in the fixed Holo light dialog theme makes the dialog look
                // the same whatever theme the activity uses.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(currentActivity, android.R.style.Theme_Holo_Light_Dialog));
                builder.setTitle(title);

                // The order here differs from the parameter order. The Facebook label comes first
                // to match LIST_ITEM_FACEBOOK = 0, and the Twitter label is second. Reordering one
                // side without the other sends the wrong message for a tap.
                final String[] items = {
                        facebookButtonText,
                        twitterButtonText,
                        lineButtonText,
                        emailButtonText,
                        otherButtonText
                };
                builder.setItems(
                        items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row index. Tapping the third row gives 2,
                                // which is LIST_ITEM_LINE, so the LINE message is sent. After an
                                // item click the dialog closes without firing onCancel.
                                switch (which) {
                                    case LIST_ITEM_FACEBOOK:
                                        sendPlatformMessage("SocialInvitationShareViaFacebook");
                                        break;
                                    case LIST_ITEM_TWITTER:
                                        sendPlatformMessage("SocialInvitationShareViaTwitter");
                                        break;
                                    case LIST_ITEM_LINE:
                                        sendPlatformMessage("SocialInvitationShareViaLine");
                                        break;
                                    case LIST_ITEM_EMAIL:
                                        sendPlatformMessage("SocialInvitationShareViaEmail");
                                        break;
                                    case LIST_ITEM_OTHER:
                                        sendPlatformMessage("SocialInvitationShareViaOther");
                                        break;
                                }
                            }
                        });
                // This fires when the dialog is dismissed by Back or by a touch outside it, not
                // after an item is chosen, so a choice and a cancel are never both reported.
                builder.setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                sendPlatformMessage("SocialInvitationCancel");
                            }
                        });
                builder.create().show();
            }
        });
    }

    public static void shareViaTwitter(String shareText) {
        Activity currentActivity = UnityPlayer.currentActivity;
        shareViaTwitter(shareText, currentActivity);
    }

    private static void shareViaTwitter(String shareText, Activity activity) {
        // The text is percent-encoded before it is appended to the tweet intent prefix, so "Hi
        // there" becomes "Hi%20there" and spaces or ampersands cannot break the query string.
        String intentUri = TWITTER_TWEET_URI + Uri.encode(shareText);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUri));
        activity.startActivity(intent);
    }

    public static void shareViaLine(String shareText) {
        Activity currentActivity = UnityPlayer.currentActivity;
        shareViaLine(shareText, currentActivity);
    }

    private static void shareViaLine(String shareText, Activity activity) {
        try {
            // This throws NotFoundException when the LINE package has no ACTION_SEND activity for
            // text/plain, which sends control to the store fallback below.
            Intent intent = generateSendIntent(LINE_PACKAGE_NAME, "text/plain", activity);
            // setFlags replaces the whole flag set rather than adding to it. Only this path adds
            // NEW_TASK and CLEAR_TOP; the Facebook path does not.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            activity.startActivity(intent);
        } catch (NotFoundException e){
            // The fallback opens the store details page, using the missing package name as the id.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_DETAILS_URI + LINE_PACKAGE_NAME));
            activity.startActivity(intent);
        }
    }

    public static void shareViaFacebook(String shareText) {
        Activity currentActivity = UnityPlayer.currentActivity;
        shareViaFacebook(shareText, currentActivity);
    }

    private static void shareViaFacebook(String shareText, Activity activity) {
        try {
            // Same lookup as the LINE path, but the intent is started without extra flags.
            Intent intent = generateSendIntent(FACEBOOK_PACKAGE_NAME, "text/plain", activity);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            activity.startActivity(intent);
        } catch (NotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_DETAILS_URI + FACEBOOK_PACKAGE_NAME));
            activity.startActivity(intent);
        }
    }

    public static void shareViaEmail(String body, String subject, String path) {
        Activity currentActivity = UnityPlayer.currentActivity;
        shareViaEmail(body, subject, path, currentActivity);
    }

    private static void shareViaEmail(String body, String subject, String path, Activity activity) {
        Log.d("SocialInvitation.shareViaEmail(" + body + ", " + subject + ", " + path + ", activity)");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // message/rfc822 asks the system for apps that handle mail messages rather than any text
        // sharer.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        // A null or empty path means no attachment, so the mail has only a subject and a body.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);

            android.util.Log.d("SyLog", "SdkInt = " + Build.VERSION.SDK_INT);

            Uri uri = null;
            // Below Android 7.0 a raw file URI can be handed to another app. From 7.0 on, exposing
            // a file URI in an intent throws FileUriExposedException, so a content URI from
            // FileProvider is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                android.util.Log.d("SyLog", "Android < 7.0");
                uri = Uri.fromFile(file);
            } else {
                android.util.Log.d("SyLog", "Android >= 7.0");
                Context context = activity.getApplicationContext();
                String packageName = context.getApplicationInfo().packageName;
                // The authority is the application package plus .fileprovider, so package a.b
                // gives a.b.fileprovider. getUriForFile throws IllegalArgumentException if no
                // provider has that authority or if the file lies outside the paths the provider
                // shares.
                uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", file);
                android.util.Log.d("SyLog", "AppPackageName = " + packageName);
                android.util.Log.d("SyLog", "FileProvider.getUriForFile() End");
            }

            // The attachment URI goes in EXTRA_STREAM, next to the subject and body extras set
            // above.
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        activity.startActivity(intent);
    }

    public static void shareViaOther(String shareText) {
        Activity currentActivity = UnityPlayer.currentActivity;
        shareViaOther(shareText, currentActivity);
    }

    private static void shareViaOther(String shareText, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // This is an untargeted text/plain send: the system decides which app receives it, unlike
        // the paths pinned to one package.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        activity.startActivity(intent);
    }

    static private Intent generateSendIntent(String packageName, String type, Activity activity)
            throws NotFoundException {
        // Lists the activities that accept ACTION_SEND with the given MIME type and the DEFAULT
        // category, then keeps the first one whose package equals packageName.
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);

        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        String activityName = null;
        for (ResolveInfo info : list) {
            ActivityInfo aInfo = info.activityInfo;
            if (aInfo.packageName.equals(packageName)) {
                activityName = aInfo.name;
                break;
            }
        }

        // No match means the package is absent or cannot receive this type. Callers catch the
        // exception and fall back to the store page.
        if (null == activityName) {
            throw new NotFoundException("package name: " + packageName + ", type: " + type);
        }

        // setComponent makes this intent explicit and returns it, so the send goes straight to
        // that activity with no app chooser. The type set above stays on the intent.
        return intent.setComponent(new ComponentName(packageName, activityName));
    }

    /**
     * These messages carry no payload. The method name alone tells the Unity receiver which option
     * was picked or that the dialog was cancelled.
     */
    private static void sendPlatformMessage(String method) {
        sendPlatformMessage(method, "");
    }

    private static void sendPlatformMessage(String method, String message) {
        UnityPlayer.UnitySendMessage("PlatformMessageReceiver", method, message);
    }

}
