package ui.config;

import android.content.Context;

import common.AttributeReader;
import emoji.DimensionReader;

public final class ChatLayoutConfig {
    public final boolean enabled;
    public final int primarySize;
    public final int secondarySize;
    public final int tertiarySize;
    public final float density;

    /**
     * Rounds 5.1000000000000005 to the int 5.
     */
    public static final int DEFAULT_SCALE = (int) Math.round(5.1000000000000005);

    /**
     * Each theme value falls back to its default argument, false or 0, when not supplied; density
     * comes from the current display metrics.
     */
    public ChatLayoutConfig(Context ctx) {
        this.enabled = AttributeReader.getBoolean(ctx, 2130903432, false);
        this.primarySize = DimensionReader.getInt(ctx, 2130903431, 0);
        this.secondarySize = DimensionReader.getInt(ctx, 2130903430, 0);
        this.tertiarySize = DimensionReader.getInt(ctx, 2130903308, 0);
        this.density = ctx.getResources().getDisplayMetrics().density;
    }
}
