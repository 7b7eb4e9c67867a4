// Stand-in for emoji2's background EmojiCompat loader under the name the app's files use (BackgroundTask kind 1 runs it).
package app.emoji;

import android.content.Context;

public final class EmojiLoader {
    public final Context context;

    public EmojiLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}
