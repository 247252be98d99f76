// Stand-in for MessageForwardingJobIntentService of Unity's Firebase plug-in (a host part, not
// served), in the package where FirebaseMessagingActivity looks it up: the activity enqueues the
// intent of a push message from Android 8.0 on; the work passes the message's extras to the game's
// notification receiver.
package com.mellelia.jackpot.notification;

import android.content.Intent;

import androidx.core.app.JobIntentService;

public class MessageForwardingJobIntentService extends JobIntentService {
    @Override
    protected void onHandleWork(Intent intent) {
        if (intent.getExtras() != null) {
            UnityBridge.onReceiveNotification(intent.getExtras());
        }
    }
}
