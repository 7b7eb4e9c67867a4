// Stand-in for NotificationCompat.Action.Builder under the name the app's files use (f remote inputs, a() build).
package y;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

public final class m_2 {
    final NotificationCompat.Action.Builder builder;
    public ArrayList<S_2> f;

    public m_2(int icon, CharSequence title, PendingIntent intent) {
        builder = new NotificationCompat.Action.Builder(icon, title, intent);
    }

    public final n_2 a() {
        if (f != null) {
            for (S_2 input : f) {
                builder.addRemoteInput(input.input);
            }
        }
        return new n_2(builder.build());
    }
}
