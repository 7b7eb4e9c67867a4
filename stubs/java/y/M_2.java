// Stand-in for AndroidX core Person under the name the app's files use (a name, b icon, c uri, d key, e bot, f important).
package y;

import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;

public final class M_2 {
    public CharSequence a;
    public IconCompat b;
    public String c;
    public String d;
    public boolean e;
    public boolean f;

    final Person person() {
        return new Person.Builder().setName(a).setIcon(b).setUri(c).setKey(d).setBot(e).setImportant(f).build();
    }
}
