package app.theme;

import android.graphics.Typeface;

/** Colours and font of the chat bubbles for the current light or dark mode (primary = own, secondary = peer). */
public final class ThemeConfig {
    public static final Style primary = new Style();
    public static final Style secondary = new Style();

    public static final class Style {
        public int background;
        public int backgroundHighlighted;
        public int textColor;
        public int textColorHighlighted;
        public int accentColor;
        public int linkColor;
        public int backgroundLoading;
        public boolean hasBorder;
        public boolean hasBackground;
        public Typeface customfont;
        public int customtextColor;
        public int textSize;
    }
}
