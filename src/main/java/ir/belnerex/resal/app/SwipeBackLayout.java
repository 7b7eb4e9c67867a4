/*
 * Hosts a draggable child by passing all touch handling to a ViewDragHelper driven by
 * ViewDragCallback, and records its first child after inflation as contentView. Both touch hooks
 * feed the helper, and computeScroll keeps requesting frames while the helper settles a released
 * view.
 */
package ir.belnerex.resal.app;

import gesture.ViewDragCallback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class SwipeBackLayout extends FrameLayout {

    public final ViewDragHelper dragHelper;
    public View contentView;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper is created here, so it exists before any touch or scroll callback runs.
        ViewDragCallback callback = new ViewDragCallback(1, this);

        // ضریب حساسیت کشیدن
        dragHelper = ViewDragHelper.create(this, 1.0F, callback);
    }
    
    /**
     * Requests another frame for as long as dragHelper.continueSettling(true) returns true.
     */
    public final void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    public final void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is tracked; a layout with no children leaves contentView null.
        if (this.getChildCount() > 0) {
            this.contentView = this.getChildAt(0);
        }
    }

    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the later events of a gesture coming to the helper even when no
        // child consumes them.
        return true;
    }
}
