/*
 * Clears AnimatedCursorEditText's particles once the animator this listener is attached to ends.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import ir.belnerex.resal.app.AnimatedCursorEditText;

/**
 * End of AnimatedCursorEditText's glow (kind 3): its particles are cleared.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final AnimatedCursorEditText view;

    public AnimatorEndListener(int kind, AnimatedCursorEditText view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so the particles are cleared either
        // way.
        view.clearParticles();
    }
}
