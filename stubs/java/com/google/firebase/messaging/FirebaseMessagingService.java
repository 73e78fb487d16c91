// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService
// (push delivery through Google Play services; not rebuilt here). No push server reaches it and no
// token is issued, so onNewToken is never called. An Intent started at the service is delivered
// as a RemoteMessage built from its extras, off the main thread, as pushes are.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            RemoteMessage message = new RemoteMessage(intent.getExtras());
            new Thread(() -> {
                onMessageReceived(message);
                stopSelf(startId);
            }).start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
