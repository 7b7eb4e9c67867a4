/*
 * Copies each frame's animated value onto view as its background colour.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Animator frames (kind 4): the view's background takes the animated colour.
 */
public final class ViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final View view;

    public ViewAnimatorListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values. kind is not read here, so every kind acts the
        // same.
        view.setBackgroundColor((Integer) animator.getAnimatedValue());
    }
}
