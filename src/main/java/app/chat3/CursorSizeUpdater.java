/*
 * Sets AnimatedCursorEditText's caret width and height on each animator frame and redraws the
 * view, so the caret changes size smoothly between two sizes.
 */
package app.chat3;

import android.animation.ValueAnimator;

import math.Interpolation;

import ir.belnerex.resal.app.AnimatedCursorEditText;

/**
 * Animates the caret's width and height from their start to their end values. The fraction must
 * come from a float animator, or the cast fails.
 */
public final class CursorSizeUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedCursorEditText editText;
    public final float startWidth;
    public final float endWidth;
    public final float startHeight;
    public final float endHeight;

    public CursorSizeUpdater(AnimatedCursorEditText editText, float startWidth, float endWidth, float startHeight, float endHeight) {
        this.editText = editText;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AnimatedCursorEditText animatedCursorEditText = this.editText;
        float f = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Width and height use the same fraction, so they reach their end values on the same
        // frame.
        animatedCursorEditText.currentCaretWidth = Interpolation.lerp(this.endWidth, this.startWidth, f, this.startWidth);
        animatedCursorEditText.currentCaretHeight = Interpolation.lerp(this.endHeight, this.startHeight, f, this.startHeight);
        // Assigning the caret fields alone does not repaint the view, so invalidate requests a
        // draw with the new size.
        animatedCursorEditText.invalidate();
    }
}
