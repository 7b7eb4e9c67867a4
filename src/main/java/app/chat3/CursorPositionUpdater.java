package app.chat3;

import android.animation.ValueAnimator;

import math.Interpolation;

import ir.belnerex.resal.app.AnimatedCursorEditText;

/**
 * These values drive caret width (startX, startY) and height (endX, endY), not position. The
 * fraction must come from a float animator, or the cast fails.
 */
public final class CursorPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedCursorEditText editText;
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;

    public CursorPositionUpdater(AnimatedCursorEditText animatedCursorEditText, float f, float f2, float f3, float f4) {
        this.editText = animatedCursorEditText;
        this.startX = f;
        this.startY = f2;
        this.endX = f3;
        this.endY = f4;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = AnimatedCursorEditText.NO_FLAG;
        AnimatedCursorEditText animatedCursorEditText = this.editText;
        float f = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        animatedCursorEditText.currentCaretWidth = Interpolation.lerp(this.startY, this.startX, f, this.startX);
        animatedCursorEditText.currentCaretHeight = Interpolation.lerp(this.endY, this.endX, f, this.endX);
        animatedCursorEditText.invalidate();
    }
}
