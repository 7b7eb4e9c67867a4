/*
 * Reads elevation overlay values from a Context's theme once, at construction. These are the
 * enabled flag, the overlay, accent and surface colors, and the screen density. Missing colors
 * default to 0 and the flag to false.
 */
package ui.config;

import android.content.Context;

import common.AttributeReader;
import emoji.EmojiHelper;
import ir.belnerex.resal.R;

public final class ElevationOverlayConfig {
    public final boolean enabled;
    public final int overlayColor;
    public final int overlayAccentColor;
    public final int surfaceColor;
    public final float density;

    /**
     * Math.round(5.1000000000000005) gives 5.
     */
    public static final int DEFAULT_SCALE = (int) Math.round(5.1000000000000005);

    public ElevationOverlayConfig(Context ctx) {
        this.enabled = AttributeReader.getBoolean(ctx, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = EmojiHelper.getInt(ctx, R.attr.elevationOverlayColor, 0);
        this.overlayAccentColor = EmojiHelper.getInt(ctx, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = EmojiHelper.getInt(ctx, R.attr.colorSurface, 0);
        this.density = ctx.getResources().getDisplayMetrics().density;
    }
}
