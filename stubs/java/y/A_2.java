// Stand-in for NotificationCompat.MessagingStyle under the name the app's files use (h messages, k conversation title); hands the work on to androidx.core.
package y;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

public final class A_2 {
    final M_2 user;
    public final ArrayList<z_2> h = new ArrayList<>();
    public CharSequence k;

    public A_2(M_2 user) {
        this.user = user;
    }

    final NotificationCompat.MessagingStyle style() {
        NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(user.person());
        style.setConversationTitle(k);
        for (z_2 m : h) {
            style.addMessage(m.text, m.time, m.person == null ? null : m.person.person());
        }
        return style;
    }
}
