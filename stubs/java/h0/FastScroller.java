// Stand-in for RecyclerView's package-private FastScroller: scroll thumb sizes and state.
package h0;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

public final class FastScroller {
    public final RecyclerView recyclerView;
    /** minimum range for a thumb */
    public final int scrollbarMinimumRange;
    /** list width and height */
    public int recyclerViewWidth;
    public int recyclerViewHeight;
    /** vertical / horizontal thumb needed */
    public boolean needVerticalScrollbar;
    public boolean needHorizontalScrollbar;
    /** vertical thumb centre and height, horizontal thumb centre and width */
    public int verticalThumbCenterY;
    public int verticalThumbHeight;
    public int horizontalThumbCenterX;
    public int horizontalThumbWidth;
    /** 0 hidden, 1 visible, 2 dragging */
    public int state;
    public int animationState;
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public FastScroller(RecyclerView recyclerView, int minRange) {
        this.recyclerView = recyclerView;
        scrollbarMinimumRange = minRange;
    }

    public final void setState(int state) {
        this.state = state;
        recyclerView.invalidate();
    }
}
