// Stand-in for Firebase's FirebaseMessagingService (Google's push service is not rebuilt): a message is delivered as an intent started on the service, and its extras reach the subclass's onMessageReceived(RemoteMessage) on a background thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.core.IntentHandler;
import app.threads.LabeledThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service implements IntentHandler {
    private final Executor executor = Executors.newSingleThreadExecutor(new LabeledThreadFactory("Firebase-Messaging-Intent-Handle"));

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
    }

    @Override
    public void handle(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(() -> {
            if (intent != null) {
                handleIntent(intent);
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
