// Stand-in for AndroidX ItemTouchHelper with its own swipe handling; MessageActivity attaches it.
// Rows are swiped left only: the selected row follows the finger and a released row settles back to 0 (callback.onChildDraw, then clearView).
package itemtouch;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.GestureDetectorCompat;

import h0.RecoverAnimation;

import recycler.SwipeCallback;

import java.util.ArrayList;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {
    public final SwipeCallback callback;
    public RecyclerView recyclerView;
    public final TouchListener touchListener = new TouchListener(this);
    public final ArrayList recoverAnimations = new ArrayList();
    public View overdrawChild;
    public VelocityTracker velocityTracker;
    public GestureListener gestureListener;
    public GestureDetectorCompat gestureDetector;
    public float maxSwipeVelocity;
    public int slop;
    public RecyclerView.ViewHolder selected;
    public long dragScrollStartTime = Long.MIN_VALUE;
    public Rect tmpRect;
    public float initialTouchX;
    public float initialTouchY;
    public float dx;
    public float dy;
    public Runnable scrollRunnable;
    RecyclerView.ViewHolder pressed;

    public ItemTouchHelper(SwipeCallback callback) {
        this.callback = callback;
    }

    final boolean onTouch(MotionEvent e) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialTouchX = e.getX();
                initialTouchY = e.getY();
                dx = 0f;
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                RecyclerView.ViewHolder holder = child == null ? null : recyclerView.getChildViewHolder(child);
                pressed = holder;
                return false;
            case MotionEvent.ACTION_MOVE:
                float moved = e.getX() - initialTouchX;
                if (selected == null) {
                    // Only a leftward move past slop that is more horizontal than vertical selects
                    // a row, and the callback's movement flags are never consulted, unlike
                    // AndroidX.
                    if (pressed == null || moved >= -slop || Math.abs(moved) <= Math.abs(e.getY() - initialTouchY)
                            || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                        return false;
                    }
                    selected = pressed;
                    overdrawChild = selected.itemView;
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                dx = Math.min(0f, moved);
                recyclerView.invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = null;
                boolean wasSelected = selected != null;
                release();
                return wasSelected;
            default:
                return selected != null;
        }
    }

    /** Lets go of the selected row, which settles back to 0. */
    final void release() {
        RecyclerView.ViewHolder holder = selected;
        if (holder == null) {
            return;
        }
        selected = null;
        overdrawChild = null;
        // A released row always settles back, even past the swipe threshold or at fling speed, and
        // onSwiped is never called, where AndroidX would swipe the row out.
        RecoverAnimation animation = new RecoverAnimation(this, holder, dx);
        recoverAnimations.add(animation);
        animation.start();
        recyclerView.invalidate();
    }

    /** Drag moves: rows here are only swiped, so nothing moves. */
    public final void moveIfNecessary(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (Object o : recoverAnimations) {
            RecoverAnimation animation = (RecoverAnimation) o;
            callback.onChildDraw(parent, animation.viewHolder, animation.x, 0f, false);
        }
        if (selected != null) {
            callback.onChildDraw(parent, selected, dx, 0f, true);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // A detached row that is not selected keeps its recover animation, which AndroidX would
        // end.
        RecyclerView.ViewHolder holder = selected;
        if (holder != null && holder.itemView == view) {
            selected = null;
            overdrawChild = null;
            callback.clearView(holder);
        }
    }
}
