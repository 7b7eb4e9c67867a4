// Stand-in for Firebase's FirebaseMessaging (Google's push service is not rebuilt): the token is a random UUID made on the device and kept until it is deleted.
package com.google.firebase.messaging;

import app.threads.LabeledThreadFactory;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** Task executor that token requests run on. */
    public final Executor taskExecutor = Executors.newSingleThreadExecutor(new LabeledThreadFactory("Firebase-Messaging-Task"));
    private volatile String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The current token without making one, or null. */
    public String peekToken() {
        return token;
    }

    public synchronized String blockingGetToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    public synchronized void deleteToken() {
        token = null;
    }
}
