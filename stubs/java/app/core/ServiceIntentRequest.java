// Stand-in for Firebase's WithinAppServiceConnection bind request: the intent and the completion released when it is handled or times out.
package app.core;

import android.content.Intent;

import app.async.Callback;

public final class ServiceIntentRequest {
    public final Intent intent;
    public final Callback completion = new Callback();

    public ServiceIntentRequest(Intent intent) {
        this.intent = intent;
    }
}
