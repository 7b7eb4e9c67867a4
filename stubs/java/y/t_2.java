// Stand-in for NotificationCompat.Builder under the name and fields the app's files use; a() builds through androidx.core.
package y;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

public final class t_2 {
    final Context context;
    final String channelId;
    public final ArrayList<n_2> b = new ArrayList<>();
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public int i;
    public int j;
    public String m;
    public boolean n;
    public String p;
    public final Notification v = new Notification();
    A_2 style;
    Bitmap largeIcon;

    public t_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        v.when = System.currentTimeMillis();
    }

    /** limitCharSequenceLength */
    public static CharSequence b(CharSequence cs) {
        return cs != null && cs.length() > 5120 ? cs.subSequence(0, 5120) : cs;
    }

    /** setFlag */
    public final void c(int mask, boolean value) {
        v.flags = value ? v.flags | mask : v.flags & ~mask;
    }

    /** setLargeIcon */
    public final void d(Bitmap icon) {
        largeIcon = icon;
    }

    /** setStyle */
    public final void e(A_2 style) {
        this.style = style;
    }

    /** build */
    public final Notification a() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(v.icon).setWhen(v.when).setContentTitle(e).setContentText(f)
                .setContentIntent(g).setNumber(i).setPriority(j).setCategory(p).setGroup(m)
                .setGroupSummary(n).setLargeIcon(largeIcon)
                .setAutoCancel((v.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setOnlyAlertOnce((v.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        for (n_2 action : b) {
            builder.addAction(action.action);
        }
        if (style != null) {
            builder.setStyle(style.style());
        }
        return builder.build();
    }
}
