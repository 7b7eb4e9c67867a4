/*
 * Animates a view from 80 percent scale and zero alpha to full size and full opacity over 110 ms,
 * growing out of a point given in parent coordinates.
 */
package app.chat2;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class ScaleInRunnable implements Runnable {
    public final float targetX;
    public final View view;
	public final float targetY;

    public ScaleInRunnable(View view, float scaleX, float scaleY) {
        this.targetX = scaleX;
	    this.view = view;
	    this.targetY = scaleY;
    }

    @Override
    public final void run() {
	    View view2 = this.view;
	    // The pivot is in the view's own coordinates, so the view's position is subtracted from
	    // the parent-space point. For example, a point at x 500 with the view at x 400 gives a
	    // pivot of 100.
	    float pivotX = this.targetX - view2.getX();
	    float pivotY = this.targetY - view2.getY();

	    view2.setPivotX(pivotX);
	    view2.setPivotY(pivotY);
	    view2.setScaleX(0.8F);
	    view2.setScaleY(0.8F);
	    view2.setAlpha(0.0F);

	    view2.animate()
		    .scaleX(1.0F)
		    .scaleY(1.0F)
		    .alpha(1.0F)
		    .setDuration(110L)
		    .setInterpolator(new DecelerateInterpolator())
		    .start();
    }
}
