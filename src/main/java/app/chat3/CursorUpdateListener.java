/*
 * An animator listener that redraws an edit text on every frame and, outside mode 0, first copies
 * the animated value into its caret alpha.
 */
package app.chat3;

import android.animation.ValueAnimator;

import ir.belnerex.resal.app.AnimatedCursorEditText;

public final class CursorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedCursorEditText editText;
    public final int mode;

    public CursorUpdateListener(AnimatedCursorEditText editText, int mode) {
        this.mode = mode;
        this.editText = editText;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AnimatedCursorEditText animatedCursorEditText = this.editText;
        switch (this.mode) {
            case 0:
                animatedCursorEditText.invalidate();
                break;
            default:
                // This path needs a Float-valued animator, since any other value type fails the
                // cast; mode 0 reads nothing from the animator.
                animatedCursorEditText.caretAlpha = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                animatedCursorEditText.invalidate();
                break;
        }
    }
}
