package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import ir.belnerex.resal.app.LoadingDotsView;

/**
 * End of one LoadingDotsView step (kind 2): the two moving slots swap shapes and the next step
 * starts.
 */
public final class DotsAnimationEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final LoadingDotsView view;

    public DotsAnimationEndListener(int kind, LoadingDotsView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        LoadingDotsView view = this.view;
        int shape = view.shapes[view.fromIndex];
        view.shapes[view.fromIndex] = view.shapes[view.toIndex];
        view.shapes[view.toIndex] = shape;
        view.progress = 0f;
        view.cycle++;
        view.invalidate();
        view.startAnimation();
    }
}
