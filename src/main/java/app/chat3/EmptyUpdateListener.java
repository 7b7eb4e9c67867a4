/*
 * Animator update listener that takes no action on any frame it receives.
 */
package app.chat3;

import android.animation.ValueAnimator;

public final class EmptyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    }
}
