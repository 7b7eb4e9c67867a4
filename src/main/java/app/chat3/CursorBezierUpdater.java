/*
 * An animator listener that places an edit text's caret on each frame, along either a straight
 * line or a cubic Bézier curve, and then requests a redraw. The animator must produce Float
 * values, which are read as the progress t; at t = 0 both paths put the caret at the start point.
 */
package app.chat3;

import android.animation.ValueAnimator;

import ir.belnerex.resal.app.AnimatedCursorEditText;

/**
 * Moves the caret each frame from (startX, startY) by (deltaX, deltaY), so that it ends at
 * (targetX, targetY).
 */
public final class CursorBezierUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedCursorEditText editText;
    public final float deltaY;
    public final float startX;
    public final float deltaX;
    public final float startY;
    public final float targetX;
    public final float targetY;

    public CursorBezierUpdater(AnimatedCursorEditText editText, float deltaY, float startX, float deltaX, float startY, float targetX, float targetY) {
        this.editText = editText;
        this.deltaY = deltaY;
        this.startX = startX;
        this.deltaX = deltaX;
        this.startY = startY;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AnimatedCursorEditText animatedCursorEditText = this.editText;
        float interpolatedFraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        float abs = Math.abs(this.deltaY);
        float dpToPx = animatedCursorEditText.dpToPx(1.0f);
        float x0 = this.startX;
        float dx = this.deltaX;
        float y0 = this.startY;
        // A vertical change under 1 dp moves in a straight line: x = startX + t·deltaX, y = startY
        // + t·deltaY.
        if (abs < dpToPx) {
            animatedCursorEditText.caretX = (interpolatedFraction * dx) + x0;
            animatedCursorEditText.caretY = (interpolatedFraction * this.deltaY) + y0;
        } else {
            /* Cubic Bezier curve between start and target points */
            float inverse = 1.0f - interpolatedFraction;
            // Control points sit 15% of the delta past the start and 15% of the delta short of the
            // target.
            float controlOffsetX = dx * 0.15f;
            float controlOffsetY = this.deltaY * 0.15f;
            float x1 = this.targetX;
            float y1 = this.targetY;
            // The weights are the Bernstein terms (1−t)³, 3(1−t)²t, 3(1−t)t² and t³, which sum to
            // 1; at t = 1 only t³ remains, so the caret lands exactly on the target.
            float inverseCubed = inverse * inverse * inverse;
            float threeInverse = 3.0f * inverse;
            float firstWeight = inverse * threeInverse * interpolatedFraction;
            float secondWeight = threeInverse * interpolatedFraction * interpolatedFraction;
            float cubed = interpolatedFraction * interpolatedFraction * interpolatedFraction;
            // Example: startX 0, targetX 100 and deltaX 100 give control x values 15 and 85; at t
            // = 0.5 the weights 0.125, 0.375, 0.375 and 0.125 yield x = 50.
            animatedCursorEditText.caretX = x1 * cubed + ((x1 - controlOffsetX) * secondWeight + ((x0 + controlOffsetX) * firstWeight + x0 * inverseCubed));
            animatedCursorEditText.caretY = cubed * y1 + (secondWeight * (y1 - controlOffsetY) + (firstWeight * (y0 + controlOffsetY) + inverseCubed * y0));
        }
        // Invalidation makes the view redraw with the new caret coordinates.
        animatedCursorEditText.invalidate();
    }
}
