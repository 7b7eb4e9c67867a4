package gesture;

import android.app.Activity;
import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import ir.belnerex.resal.app.SwipeBackLayout;

/**
 * Swipe-back (kind 1): the content follows a drag to the right; let go past a third of the width,
 * or flung, it slides out and the activity finishes, otherwise it slides back.
 */
public final class ViewDragCallback extends ViewDragHelper.Callback {
    public final int kind;
    public final SwipeBackLayout layout;

    public ViewDragCallback(int kind, SwipeBackLayout layout) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        return child == layout.contentView;
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        return Math.max(0, Math.min(left, layout.getWidth()));
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        return layout.getWidth();
    }

    @Override
    public final void onViewReleased(View child, float xvel, float yvel) {
        int left = xvel > 1000f || child.getLeft() > layout.getWidth() / 3 ? layout.getWidth() : 0;
        layout.dragHelper.settleCapturedViewAt(left, 0);
        layout.invalidate();
    }

    @Override
    public final void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
        if (left >= layout.getWidth() && layout.getContext() instanceof Activity) {
            ((Activity) layout.getContext()).finish();
        }
    }
}
