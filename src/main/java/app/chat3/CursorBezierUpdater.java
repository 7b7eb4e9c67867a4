package app.chat3;

import android.animation.ValueAnimator;

import ir.belnerex.resal.app.AnimatedCursorEditText;

/**
 * Moves the caret each frame from (startX, startY). In the code, endX acts as the horizontal
 * distance and offsetX as the vertical distance. The curved path ends at (controlX, controlY).
 */
public final class CursorBezierUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedCursorEditText editText;
    public final float offsetX;
    public final float startX;
    public final float endX;
    public final float startY;
    public final float controlX;
    public final float controlY;

    public CursorBezierUpdater(AnimatedCursorEditText animatedCursorEditText, float f, float f2, float f3, float f4, float f5, float f6) {
        this.editText = animatedCursorEditText;
        this.offsetX = f;
        this.startX = f2;
        this.endX = f3;
        this.startY = f4;
        this.controlX = f5;
        this.controlY = f6;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = AnimatedCursorEditText.NO_FLAG;
        AnimatedCursorEditText animatedCursorEditText = this.editText;
        float interpolatedFraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        float abs = Math.abs(this.offsetX);
        float dpToPx = animatedCursorEditText.dpToPx(1.0f);
        float f = this.startX;
        float f2 = this.endX;
        float f3 = this.startY;
        // A vertical change under 1 dp moves in a straight line: x = startX + t·endX, y = startY +
        // t·offsetX.
        if (abs < dpToPx) {
            animatedCursorEditText.caretX = (interpolatedFraction * f2) + f;
            animatedCursorEditText.caretY = (interpolatedFraction * this.offsetX) + f3;
        } else {
            /* Cubic Bezier curve between start and control points */
            float f4 = 1.0f - interpolatedFraction;
            // The inner control points sit 15% of the displacement in from each end. For example,
            // at t = 0.5 the Bezier weights are 0.125, 0.375, 0.375 and 0.125.
            float f5 = f2 * 0.15f;
            float f6 = this.offsetX * 0.15f;
            float f7 = this.controlX;
            float f8 = this.controlY;
            float inverseCubed = f4 * f4 * f4;
            float threeInverse = 3.0f * f4;
            float firstWeight = f4 * threeInverse * interpolatedFraction;
            float secondWeight = threeInverse * interpolatedFraction * interpolatedFraction;
            float cubed = interpolatedFraction * interpolatedFraction * interpolatedFraction;
            animatedCursorEditText.caretX = f7 * cubed + ((f7 - f5) * secondWeight + ((f + f5) * firstWeight + f * inverseCubed));
            animatedCursorEditText.caretY = cubed * f8 + (secondWeight * (f8 - f6) + (firstWeight * (f3 + f6) + inverseCubed * f3));
        }
        animatedCursorEditText.invalidate();
    }
}
