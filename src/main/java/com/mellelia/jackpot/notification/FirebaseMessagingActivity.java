/*
 * Forwards each intent delivered to an already running instance of this activity to Firebase's
 * message forwarding path, and checks that Google Play services are available whenever the
 * activity is created. Below Android 8.0 the intent is copied into a start request for
 * MessageForwardingService. From 8.0 on it is copied into work enqueued on
 * MessageForwardingJobIntentService. The check is skipped for builds whose manifest meta-data flag
 * is true; otherwise a failure shows the library's error dialog, and cancelling it or getting its
 * result runs the check again.
 */
package com.mellelia.jackpot.notification;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.MessageForwardingService;
import com.mellelia.jackpot.JackpotActivity;
import com.mellelia.jackpot.Log;

/**
 * Activityの機能を提供します。<br>
 * 主に以下の機能を提供します。<br>
 * <li> Firebase Cloud Messaging のメッセージ受信処理 </li>
 * <li> Google Play Service のバージョンチェック </li>
 */
public class FirebaseMessagingActivity extends JackpotActivity {

    /**
     * Reuses the request code inherited from the parent activity, so onActivityResult can tell the
     * error dialog's result apart from other requests.
     */
    private final static int REQUEST_ERROR_DIALOG_FOR_PLAY_SERVICES = REQUEST_GOOGLE_PLAY_SERVICES;


    /**
     * 受け取ったIntentをメッセージ転送サービスへ渡します。
     *
     * @param intent Intent Data.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Android 8.0未満の場合 [MessageForwardingService]
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //メッセージをForwardingServiceに渡す。
            startMessagingService(intent);
            // Returning here keeps each intent on exactly one forwarding path.
            return;
        }

        // Android 8.0以上の場合 [MessageForwardingJobIntentService]
        //メッセージをForwardingServiceに渡す。
        enqueueMessagingJobIntentService(intent);
    }

    /**
     * 既存のUnityPlayerを破棄してから初期化し、Google Play Servicesを確認します。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 既にPlayerクラスが初期化されていた場合、破棄する
        if (mUnityPlayer != null) {
            // The inherited player is quit and cleared before super.onCreate runs, so the parent
            // never sees a player left over from an earlier creation.
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }

        super.onCreate(savedInstanceState);

        checkPlayServices();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checking again when the error dialog's resolution returns repeats the dialog until Play
        // services report SUCCESS.
        if (requestCode == REQUEST_ERROR_DIALOG_FOR_PLAY_SERVICES) {
            checkPlayServices();
        }
    }

    private void checkPlayServices() {
        try {
            // Unity Distribute Portal 向けビルドではチェックしない
            ApplicationInfo applicationInfo =
                    getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // getBoolean returns false when the key is absent, so only builds that declare this
            // flag as true skip the check.
            if (applicationInfo.metaData.getBoolean("com.mellelia.jackpot.udp", false)) {
                Log.d("Do not check play service of Unity Distribute Portal.");
                return;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // If the package info can't be read, the availability check still runs.
            Log.e(ex.getMessage(), ex);
        }

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.getErrorDialog(this, result, REQUEST_ERROR_DIALOG_FOR_PLAY_SERVICES, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog runs the check again, so the dialog keeps reappearing
                    // while services stay unavailable.
                    checkPlayServices();
                }
            }).show();
            Log.d("isGooglePlayServicesAvailable resultCode = " + result);
        }
    }

    /**
     * 受け取ったIntentをMessageForwardingServiceへ転送します。
     *
     * @param intent 受け取ったIntent
     */
    private void startMessagingService(Intent intent) {
        //メッセージをForwardingServiceに渡す。
        Intent messagingIntent = new Intent(this, MessageForwardingService.class);
        messagingIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
        // Extras and data are copied so the forwarding service sees the same payload that arrived
        // with the original intent.
        messagingIntent.putExtras(intent);
        messagingIntent.setData(intent.getData());
        startService(messagingIntent);
    }

    /**
     * 受け取ったIntentをMessageForwardingJobIntentServiceへ転送します。<br>
     * Android8.0以降に呼ばれるメソッド
     *
     * @param intent 受け取ったIntent
     */
    private void enqueueMessagingJobIntentService(Intent intent) {

        Log.d("MessageForwardingJobIntentService JobId:" + -1233388384);

        //メッセージをForwardingServiceに渡す。
        Intent messagingIntent = new Intent(this, MessageForwardingJobIntentService.class);
        messagingIntent.setAction("com.mellelia.jackpot.notification.intent.RECEIVE");
        messagingIntent.putExtras(intent);
        messagingIntent.setData(intent.getData());

        // JobIntentService requires every enqueueWork call for one service class to use the same
        // job ID, so this constant must not differ between calls.
        JobIntentService.enqueueWork(
                this,
                MessageForwardingJobIntentService.class,
                -1233388384,
                messagingIntent);
    }
}
