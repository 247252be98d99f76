// Stand-in for MessageForwardingService of Unity's Firebase plug-in (a host part, not served):
// FirebaseMessagingActivity starts it before Android 8.0 with the intent of a push message; it
// passes the message's extras to the game's notification receiver.
package com.google.firebase.messaging;

import android.app.IntentService;
import android.content.Intent;

import com.mellelia.jackpot.notification.UnityBridge;

public class MessageForwardingService extends IntentService {
    public MessageForwardingService() {
        super("MessageForwardingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            UnityBridge.onReceiveNotification(intent.getExtras());
        }
    }
}
