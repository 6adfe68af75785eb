// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase, served only for AndroidX): a service that hands each push message it is started with to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Extra telling a deleted-messages or sent-message event from a message. */
    public static final String EXTRA_EVENT = "message_type";
    public static final String EVENT_DELETED = "deleted_messages";
    public static final String EVENT_SENT = "send_event";
    public static final String EXTRA_MESSAGE_ID = "google.message_id";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String event = intent.getStringExtra(EXTRA_EVENT);
            if (EVENT_DELETED.equals(event)) {
                onDeletedMessages();
            } else if (EVENT_SENT.equals(event)) {
                onMessageSent(intent.getStringExtra(EXTRA_MESSAGE_ID));
            } else {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
