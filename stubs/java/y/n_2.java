// Stand-in for NotificationCompat.Action under the name the app's files use.
package y;

import androidx.core.app.NotificationCompat;

public final class n_2 {
    final NotificationCompat.Action action;

    n_2(NotificationCompat.Action action) {
        this.action = action;
    }
}
