// Stand-in for RecyclerView's FastScroller under the name the app's files use (also recycler.FadeController): scroll thumb sizes and state.
package h0;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

public final class q_2 {
    public final RecyclerView s;
    /** minimum range for a thumb */
    public final int a;
    /** list width and height */
    public int q;
    public int r;
    /** vertical / horizontal thumb needed */
    public boolean t;
    public boolean u;
    /** vertical thumb centre and height, horizontal thumb centre and width */
    public int l;
    public int k;
    public int o;
    public int n;
    /** 0 hidden, 1 visible, 2 dragging */
    public int v;
    public int animationState;
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public q_2(RecyclerView recyclerView, int minRange) {
        s = recyclerView;
        a = minRange;
    }

    /** setState */
    public final void l(int state) {
        v = state;
        s.invalidate();
    }
}
