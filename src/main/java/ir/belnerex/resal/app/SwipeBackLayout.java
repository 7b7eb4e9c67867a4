package ir.belnerex.resal.app;

import R.e_2;

import gesture.ViewDragCallback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Passes its whole touch stream to the drag helper and keeps the first child as contentView.
 */
public class SwipeBackLayout extends FrameLayout {

    public final e_2 dragHelper;
    public View contentView;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewDragCallback callback = new ViewDragCallback(1, this);

        e_2 helper = new e_2(getContext(), this, callback);
        // ضریب حساسیت کشیدن
        helper.b = (int) (1.0F * helper.b);
        dragHelper = helper;
    }
    
    /**
     * Requests another frame for as long as dragHelper.f() returns true.
     */
    public final void computeScroll() {
        if (dragHelper.f()) {
            postInvalidateOnAnimation();
        }
    }

    public final void onFinishInflate() {
        super.onFinishInflate();
        if (this.getChildCount() > 0) {
            this.contentView = this.getChildAt(0);
        }
    }

    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.p(event);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        dragHelper.j(event);
        // Always consumes the event, so the helper receives the rest of the gesture after it
        // intercepts.
        return true;
    }
}
