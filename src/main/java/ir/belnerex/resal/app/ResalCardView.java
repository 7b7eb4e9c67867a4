/*
 * A FrameLayout that paints its own card background. onDraw builds one closed Path with a
 * separately sized rounded corner at each of the four corners, fills it with a solid colour or a
 * two-colour linear gradient at a chosen angle, and then clips the canvas to that path. Colours,
 * gradient angle and radii come from the extraAttrs styleable when the view is inflated with
 * attributes, and each setter changes one of them and requests a redraw.
 */
package ir.belnerex.resal.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ir.belnerex.resal.R;

public class ResalCardView extends FrameLayout {

    // پشتیبانی از پس‌زمینه تک‌رنگ و گرادینت دوطرفه
    public int cardBackgroundColor = Color.WHITE;
    public int gradientStartColor = Color.TRANSPARENT;
    public int gradientEndColor = Color.TRANSPARENT;
    public int gradientAngle = 0;
    /**
     * Decided once in the constructor; setCardBackgroundColor turns it off, and no setter here
     * turns it back on.
     */
    public boolean useGradient = false;

    // پشتیبانی کامل از شعاع منحنی‌های چهار گوشه کارت
    public float topLeftRadius = 0f;
    public float topRightRadius = 0f;
    public float bottomLeftRadius = 0f;
    public float bottomRightRadius = 0f;

    public final Paint fillPaint;
    public final Path cardPath;
    public final RectF cardBounds;

    public ResalCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        cardPath = new Path();
        cardBounds = new RectF();
        // A FrameLayout skips onDraw by default; clearing this flag makes this onDraw run.
        setWillNotDraw(false);

        // خواندن پارامترها از تم خارجی
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.extraAttrs);
            cardBackgroundColor = ta.getColor(R.styleable.extraAttrs_backgroundColor, Color.WHITE);
            gradientStartColor = ta.getColor(R.styleable.extraAttrs_gradientStartColor, Color.TRANSPARENT);
            gradientEndColor = ta.getColor(R.styleable.extraAttrs_gradientEndColor, Color.TRANSPARENT);
            gradientAngle = ta.getInt(R.styleable.extraAttrs_gradientAngle, 0);
            topLeftRadius = ta.getDimension(R.styleable.extraAttrs_topLeftRadius, 0);
            topRightRadius = ta.getDimension(R.styleable.extraAttrs_topRightRadius, 0);
            bottomLeftRadius = ta.getDimension(R.styleable.extraAttrs_bottomLeftRadius, 0);
            bottomRightRadius = ta.getDimension(R.styleable.extraAttrs_bottomRightRadius, 0);
            ta.recycle();
        }

        // Gradient mode needs both gradient colours to be non-zero, and Color.TRANSPARENT is 0, so
        // leaving either one unset falls back to the solid colour.
        useGradient = (gradientStartColor != 0 && gradientEndColor != 0);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();

        cardPath.reset();

        // خط شروع (سمت چپ بالا)
        cardPath.moveTo(0, topLeftRadius);

        // گوشه‌ی بالا چپ (Top-Left)
        if (topLeftRadius > 0) {
            cardBounds.set(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            // Each corner is a 90° arc of a square box, 2 × radius on a side, set into that
            // corner. arcTo joins the arc to the current point with a straight line. The sweeps
            // run 180°–270° top-left, 270°–360° top-right, 0°–90° bottom-right and 90°–180°
            // bottom-left.
            cardPath.arcTo(cardBounds, 180f, 90f);
        } else {
            cardPath.lineTo(0, 0);
        }

        // خط بالا
        cardPath.lineTo(w - topRightRadius, 0);

        // گوشه‌ی بالا راست (Top-Right)
        if (topRightRadius > 0) {
            cardBounds.set(w - topRightRadius * 2, 0, w, topRightRadius * 2);
            cardPath.arcTo(cardBounds, 270f, 90f);
        } else {
            cardPath.lineTo(w, 0);
        }

        // خط راست
        cardPath.lineTo(w, h - bottomRightRadius);

        // گوشه‌ی پایین راست (Bottom-Right)
        if (bottomRightRadius > 0) {
            cardBounds.set(w - bottomRightRadius * 2, h - bottomRightRadius * 2, w, h);
            cardPath.arcTo(cardBounds, 0f, 90f);
        } else {
            cardPath.lineTo(w, h);
        }

        // خط پایین
        cardPath.lineTo(bottomLeftRadius, h);

        // گوشه‌ی پایین چپ (Bottom-Left)
        if (bottomLeftRadius > 0) {
            cardBounds.set(0, h - bottomLeftRadius * 2, bottomLeftRadius * 2, h);
            cardPath.arcTo(cardBounds, 90f, 90f);
        } else {
            cardPath.lineTo(0, h);
        }

        cardPath.close();

        // تنظیم پس‌زمینه: گرادیان یا رنگ تک
        if (useGradient) {
            double angle = Math.toRadians(gradientAngle);
            // The gradient line passes through the centre at the given angle and is as long as the
            // full diagonal. The y terms are negated, so positive angles turn counterclockwise on
            // screen: 90 runs from bottom to top.
            float halfDiagonal = (float) Math.sqrt(h * h + w * w) / 2f;
            float x0 = (float) (w / 2f - Math.cos(angle) * halfDiagonal);
            float y0 = (float) (Math.sin(angle) * halfDiagonal + h / 2f);
            float x1 = (float) (Math.cos(angle) * halfDiagonal + w / 2f);
            // For a 300 × 400 view the half-diagonal is 250, so at angle 0 the gradient runs from
            // (-100, 200) to (400, 200), and the side edges at x = 0 and x = 300 sit only 20% and
            // 80% of the way from the start colour to the end colour.
            float y1 = (float) (h / 2f - Math.sin(angle) * halfDiagonal);
            LinearGradient gradient = new LinearGradient(
                    x0, y0, x1, y1,
                    gradientStartColor, gradientEndColor,
                    Shader.TileMode.CLAMP
            );
            // A new LinearGradient is built on every draw because its end points depend on the
            // current width and height.
            fillPaint.setShader(gradient);
        } else {
            fillPaint.setShader(null);
            // The shader is cleared first because a shader on the paint would override this
            // colour.
            fillPaint.setColor(cardBackgroundColor);
        }

        // رسم پس‌زمینه کارت
        canvas.drawPath(cardPath, fillPaint);

        // clip روی canvas برای فرزند
        canvas.clipPath(cardPath);

        super.onDraw(canvas);
    }

    // متدهای کمکی تنظیم دستی رنگ و شعاع
    public void setCardBackgroundColor(int color) {
        this.cardBackgroundColor = color;
        this.useGradient = false;
        invalidate();
    }

    /**
     * Radius changes affect only drawing, so these setters invalidate without requesting layout.
     */
    public void setTopLeftRadius(float radius) {
        this.topLeftRadius = radius;
        invalidate();
    }

    public void setTopRightRadius(float radius) {
        this.topRightRadius = radius;
        invalidate();
    }

    public void setBottomLeftRadius(float radius) {
        this.bottomLeftRadius = radius;
        invalidate();
    }

    public void setBottomRightRadius(float radius) {
        this.bottomRightRadius = radius;
        invalidate();
    }
}
