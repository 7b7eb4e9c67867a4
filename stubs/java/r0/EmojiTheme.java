// Stand-in for the emoji library's keyboard theme.
package r0;

import android.graphics.Typeface;

public final class EmojiTheme {
    public boolean categoryBarEnabled = true;
    public int backgroundColor = 0xFFF2F2F2;
    /** Category titles of the emoji grid. */
    public int textColor = 0xFF5F6368;
    public float textSize = 14F;
    public Typeface typeface = Typeface.DEFAULT_BOLD;
    /** Whether the recents page offers skin-tone variants. */
    public boolean recentVariants = true;
}
