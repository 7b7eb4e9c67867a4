// Stand-in for the emoji library's recent-emoji manager: the last used emojis, newest first, kept in preferences.
package recent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import emojimodel.EmojiItem;

import java.util.ArrayList;
import java.util.List;

public final class RecentEmojis {

    public static int maxRecent = 48;
    public static final ArrayList<EmojiItem> emojis = new ArrayList<>();
    public static final List<EmojiItem> entries = emojis;
    public final List<EmojiItem> d = emojis;
    public final SharedPreferences prefs;

    public RecentEmojis(Context context) {
        prefs = context.getSharedPreferences("emoji-recent-manager", Context.MODE_PRIVATE);
        synchronized (emojis) {
            if (emojis.isEmpty()) {
                for (String key : TextUtils.split(prefs.getString("recents", ""), "~")) {
                    emojis.add(new EmojiItem(key));
                }
            }
        }
    }

    public void add(EmojiItem emoji) {
        ArrayList<String> keys = new ArrayList<>();
        synchronized (emojis) {
            emojis.remove(emoji);
            emojis.add(0, emoji);
            while (emojis.size() > maxRecent) {
                emojis.remove(emojis.size() - 1);
            }
            for (EmojiItem item : emojis) {
                keys.add(item.key);
            }
        }
        prefs.edit().putString("recents", TextUtils.join("~", keys)).apply();
    }
}
