/*
 * Places a popup view at a touch point by setting its FrameLayout margins, then posts a
 * ScaleInRunnable to animate it in. The margins depend on the view's measured size, so the view
 * must already be measured when this runs.
 */
package app.chat2;

import android.view.View;
import android.widget.FrameLayout;

import ir.belnerex.resal.MessageActivity;

public final class PositionPopupRunnable implements Runnable {
    public final MessageAdapter owner;
    public final View view;
	public final float touchX;
	public final float touchY;
	public final MessageActivity activity;

    public PositionPopupRunnable(MessageAdapter adapter, View view, float touchX, float touchY, MessageActivity activity) {
        this.owner = adapter;
	    this.view = view;
	    this.touchX = touchX;
	    this.touchY = touchY;
	    this.activity = activity;
    }

    @Override
    public final void run() {
	    MessageActivity messageActivity = this.activity;
	    int screenWidth = messageActivity.getResources().getDisplayMetrics().widthPixels;
	    int screenHeight = messageActivity.getResources().getDisplayMetrics().heightPixels;
	    View v = this.view;
	    int viewWidth = v.getMeasuredWidth();
	    int viewHeight = v.getMeasuredHeight();
	    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();

	    // Flip the popup to the other side of the touch point when it would leave the screen
	    boolean flipX = this.touchX + viewWidth > screenWidth;
	    boolean flipY = this.touchY + viewHeight > screenHeight;
	    if (flipX) {
		    layoutParams.leftMargin = (int) (this.touchX - viewWidth);
	    } else {
		    layoutParams.leftMargin = (int) this.touchX;
	    }
	    if (flipY) {
		    layoutParams.topMargin = (int) (this.touchY - viewHeight);
	    } else {
		    layoutParams.topMargin = (int) this.touchY;
	    }
	    v.setLayoutParams(layoutParams);
	    // The pivot is reset to the top-left corner here. ScaleInRunnable moves it to the touch
	    // point after the view has its new position.
	    v.setPivotX(0.0F);
	    v.setPivotY(0.0F);
	    // This is posted to the view's queue, so it runs after this method returns and after the
	    // new margins have been requested.
	    v.post(new ScaleInRunnable(v, this.touchX, this.touchY));
    }
}
