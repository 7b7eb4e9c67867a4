// Stand-in for FirebaseMessaging's token request: kind 0 deletes the token, kind 1 gets (or makes) one; the source is completed with the outcome.
package app.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.firebase.messaging.FirebaseMessaging;

public final class TokenFetchRunnable implements Runnable {
    public final FirebaseMessaging messaging;
    public final TaskCompletionSource source;
    public final int kind;

    public TokenFetchRunnable(FirebaseMessaging messaging, TaskCompletionSource source, int kind) {
        this.messaging = messaging;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 0) {
                messaging.deleteToken();
                source.setResult(null);
            } else {
                source.setResult(messaging.blockingGetToken());
            }
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
