// Stand-in for NotificationCompat.MessagingStyle.Message under the name the app's files use.
package y;

public final class z_2 {
    final CharSequence text;
    final long time;
    final M_2 person;

    public z_2(CharSequence text, long time, M_2 person) {
        this.text = text;
        this.time = time;
        this.person = person;
    }
}
