// Stand-in for the emoji library's manager: the installed categories, the emoji map and pattern, and the themes.
package r0;

import android.content.Context;

import app.menu.MenuRegistry;
import app.model.TitledIconSource;

import emojimodel.EmojiItem;

import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class EmojiSession {

    public static Context context;
    public static EmojiSession instance;
    public static EmojiTheme theme;
    public static EmojiTheme secondaryTheme;
    public static Object primaryCallback;
    public static Object secondaryCallback;
    public static final Object defaultPrimaryCallback = new Object();
    public static final Object defaultSecondaryCallback = new Object();
    public static Object viewBinder;
    /** Longer emoji texts first, so that the pattern matches a whole sequence before its parts. */
    public static final Comparator<String> ORDER = (first, second) -> second.length() - first.length();

    /** Every emoji and variant by its text; filled on the loader thread. */
    public final HashMap<String, EmojiItem> emojiMap = new HashMap<>();
    public final HashMap<String, EmojiItem> entries = emojiMap;
    public TitledIconSource[] categories;
    public MenuRegistry provider;
    public MenuRegistry emojiProvider;
    public Object extraProvider;
    public volatile Pattern pattern;
}
