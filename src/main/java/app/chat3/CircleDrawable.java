/*
 * A drawable that fills its bounds with a fully rounded rectangle in the edit text's current
 * selection colour.
 */
package app.chat3;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import ir.belnerex.resal.app.AnimatedCursorEditText;

public final class CircleDrawable extends Drawable {
    public final AnimatedCursorEditText editText;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleDrawable(AnimatedCursorEditText animatedCursorEditText) {
        this.editText = animatedCursorEditText;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The colour is read from the edit text on every draw, so a changed selectionColor shows
        // the next time the drawable is drawn.
        RectF rectF = new RectF(getBounds());
        Paint paint = this.paint;
        paint.setColor(this.editText.selectionColor);
        paint.setAntiAlias(true);
        // Radius is half the shorter side: 40×20 bounds give radius 10, a pill, and 20×20 gives a
        // circle.
        float min = Math.min(rectF.width(), rectF.height()) / 2.0f;
        canvas.drawRoundRect(rectF, min, min, paint);
    }

    @Override
    public final int getOpacity() {
        // Translucent because the corners outside the curve stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
