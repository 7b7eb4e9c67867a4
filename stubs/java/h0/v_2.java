// Stand-in for ItemTouchHelper.RecoverAnimation under the name the app's files use (also itemtouch.RecoverAnimation): settles a released row back to 0 (e = view holder, k = overridden, l = still running).
package h0;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import itemtouch.ItemTouchHelper;

import androidx.recyclerview.widget.RecyclerView;

public final class v_2 {
    public final RecyclerView.ViewHolder e;
    public boolean k;
    public boolean l = true;
    public float x;
    final ValueAnimator animator;

    public v_2(final ItemTouchHelper helper, RecyclerView.ViewHolder holder, float fromX) {
        e = holder;
        x = fromX;
        animator = ValueAnimator.ofFloat(fromX, 0f);
        animator.setDuration(250);
        animator.addUpdateListener(a -> {
            x = (Float) a.getAnimatedValue();
            helper.recyclerView.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!l) {
                    return;
                }
                l = false;
                helper.recoverAnimations.remove(v_2.this);
                helper.callback.clearView(e);
                helper.recyclerView.invalidate();
            }
        });
    }

    public final void start() {
        animator.start();
    }
}
