// Stand-in for ItemTouchHelper's package-private RecoverAnimation: settles a released row back to 0.
package h0;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import itemtouch.ItemTouchHelper;

import androidx.recyclerview.widget.RecyclerView;

public final class RecoverAnimation {
    public final RecyclerView.ViewHolder viewHolder;
    public boolean overridden;
    public boolean running = true;
    public float x;
    final ValueAnimator animator;

    public RecoverAnimation(final ItemTouchHelper helper, RecyclerView.ViewHolder holder, float fromX) {
        viewHolder = holder;
        x = fromX;
        // Only x is animated, always to 0 and over a fixed 250 ms, where AndroidX animates both
        // axes to a target over the callback's duration.
        animator = ValueAnimator.ofFloat(fromX, 0f);
        animator.setDuration(250);
        animator.addUpdateListener(a -> {
            x = (Float) a.getAnimatedValue();
            helper.recyclerView.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!running) {
                    return;
                }
                running = false;
                helper.recoverAnimations.remove(RecoverAnimation.this);
                helper.callback.clearView(viewHolder);
                helper.recyclerView.invalidate();
            }
        });
    }

    public final void start() {
        animator.start();
    }
}
