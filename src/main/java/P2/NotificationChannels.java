package P2;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The app's notification channel helper. */
public final class NotificationChannels {
    /** The channel "messages" that the message notifications are posted to. */
    public static NotificationChannel messagesChannel(String name) {
        return new NotificationChannel("messages", name, NotificationManager.IMPORTANCE_HIGH);
    }
}
