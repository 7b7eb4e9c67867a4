// Stand-in for Firebase's EnhancedIntentService intent processing; FirebaseMessagingService implements it.
package app.core;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);

    void handle(Intent intent);
}
