// Stand-in for Firebase's RemoteMessage (Google's push service is not rebuilt): bundle is the message's raw bundle, data its data map once read.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.collection.SimpleArrayMap;

public final class RemoteMessage {
    public final Bundle bundle;
    public SimpleArrayMap data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
