/*
 * Detects and splits emoji by walking code points against fixed Unicode ranges. loadEmoji serves a
 * cached PNG from the app's files dir, or starts a download thread when there is none. Both
 * loadEmoji and postFailure hand results to EmojiViewUpdater through BackgroundTask, posted on the
 * main looper. The rest format times and read theme attributes or checked integers.
 */
package emoji;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import app.chat2.EmojiViewUpdater;
import app.chat3.DownloadTask;
import app.core.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/** The app's static helpers for emoji texts and the big-emoji download, plus small number readers. */
public final class EmojiHelper {

    /** True when text holds only emoji (and spaces), at least one. */
    public static boolean isEmojiOnly(String text) {
        // Null, empty or whitespace-only text returns false, so at least one non-space code point
        // must pass isEmojiPart.
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        // Steps by whole code points so surrogate pairs are tested as one character; symbols such
        // as © or ™ count here, so "© ™" returns true.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (!Character.isWhitespace(cp) && !isEmojiPart(cp)) {
                return false;
            }
            i += Character.charCount(cp);
        }
        return true;
    }

    /** The emoji of text, one entry per emoji with its modifiers, joiners and selectors kept. */
    public static ArrayList<String> extractEmojis(String text) {
        ArrayList<String> out = new ArrayList<>();
        if (text == null) {
            return out;
        }
        StringBuilder cur = new StringBuilder();
        boolean join = false;
        int flags = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            // Joiner, variation selectors, skin-tone modifiers, keycap and tag characters attach
            // to the emoji being built; one arriving while cur is empty falls to the last branch
            // and is dropped.
            boolean attach = cp == 0x200D || (cp >= 0xFE00 && cp <= 0xFE0F) || (cp >= 0x1F3FB && cp <= 0x1F3FF)
                    || cp == 0x20E3 || (cp >= 0xE0020 && cp <= 0xE007F);
            boolean flag = cp >= 0x1F1E6 && cp <= 0x1F1FF;
            if (attach && cur.length() > 0) {
                cur.appendCodePoint(cp);
                join = cp == 0x200D;
            } else if (isEmojiPart(cp) && !attach) {
                // A new entry starts unless the previous code point was the joiner or this is the
                // second regional indicator of a pair: man, joiner, woman stays one entry, and
                // three indicators give a pair and a single.
                if (cur.length() > 0 && !join && !(flag && flags == 1)) {
                    out.add(cur.toString());
                    cur.setLength(0);
                    flags = 0;
                }
                cur.appendCodePoint(cp);
                flags = flag ? flags + 1 : 0;
                join = false;
            } else {
                if (cur.length() > 0) {
                    out.add(cur.toString());
                    cur.setLength(0);
                }
                join = false;
                flags = 0;
            }
        }
        if (cur.length() > 0) {
            out.add(cur.toString());
        }
        return out;
    }

    /**
     * Also true for the attaching code points, which is why the middle branch above excludes them
     * with !attach.
     */
    private static boolean isEmojiPart(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2300 && cp <= 0x23FF)
                || (cp >= 0x2B00 && cp <= 0x2BFF) || (cp >= 0x2190 && cp <= 0x21FF) || cp == 0x00A9 || cp == 0x00AE
                || cp == 0x203C || cp == 0x2049 || cp == 0x2122 || cp == 0x2139 || cp == 0x3030 || cp == 0x303D
                || cp == 0x200D || cp == 0x20E3 || (cp >= 0xFE00 && cp <= 0xFE0F) || (cp >= 0xE0020 && cp <= 0xE007F);
    }

    /** Shows the big animated emoji: from the local copy, else downloaded from the chat server first. */
    public static void loadEmoji(Activity activity, String text, EmojiViewUpdater updater) {
        // The trimmed text is the file name, so " 😀 " is cached as emoji/😀.png; a zero-length file
        // counts as missing and is fetched again.
        String emoji = text.trim();
        File dir = new File(activity.getFilesDir(), "emoji");
        dir.mkdirs();
        File file = new File(dir, emoji + ".png");
        if (file.exists() && file.length() > 0) {
            new Handler(Looper.getMainLooper()).post(new BackgroundTask(updater, emoji, file, 3));
        } else {
            new Thread(new DownloadTask(file, emoji, activity, updater)).start();
        }
    }

    public static void postFailure(EmojiViewUpdater updater, String tag, String message) {
        // Kind 4 carries the tag and message to the updater on the main thread, as kind 3 carries
        // the cached file.
        new Handler(Looper.getMainLooper()).post(new BackgroundTask(updater, tag, message, 4));
    }

    /** m:ss, e.g. 65000 gives "1:05". */
    public static String formatTime(long ms) {
        // Negative input counts as zero and minutes never wrap into hours, so 3600000 gives
        // "60:00"; Locale.US keeps Latin digits whatever the default locale is.
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static int getInt(Context context, int attr, int def) {
        TypedValue value = new TypedValue();
        // References are resolved first; def is returned only when the theme lacks the attribute.
        return context.getTheme().resolveAttribute(attr, value, true) ? value.data : def;
    }

    public static int requireNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }
}
