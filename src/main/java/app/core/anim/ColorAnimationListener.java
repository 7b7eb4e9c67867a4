/*
 * Each animator frame pushes the animator's current value into owner, which must be a
 * LoadingDotsView when kind is 2 and a VoiceRecordPanel otherwise.
 */
package app.core.anim;

import android.animation.ValueAnimator;

import app.chat3.VoiceRecordPanel;

import ir.belnerex.resal.app.LoadingDotsView;

/**
 * Animator frames: kind 2 moves LoadingDotsView's dots, kind 3 tints the voice panel's overlay.
 */
public final class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object owner;

    public ColorAnimationListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Every kind other than 2 takes the overlay branch, which needs an Integer colour value;
        // kind 2 needs a Float.
        if (kind == 2) {
            LoadingDotsView view = (LoadingDotsView) owner;
            view.progress = (Float) animator.getAnimatedValue();
            // Setting progress alone does not redraw, so invalidate is needed for the new value to
            // show.
            view.invalidate();
        } else {
            ((VoiceRecordPanel) owner).overlay.setBackgroundColor((Integer) animator.getAnimatedValue());
        }
    }
}
