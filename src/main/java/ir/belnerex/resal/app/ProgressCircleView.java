/*
 * A ring-shaped progress indicator: a faint full-circle track with a round-capped arc over it. In
 * determinate mode the arc sweeps clockwise from 12 o'clock by progress × 360°. In indeterminate
 * mode it is a fixed 270° arc while an ObjectAnimator spins the whole view. setProgress and
 * setIndeterminate both end in invalidate, and detaching cancels the spin and resets the rotation.
 */
package ir.belnerex.resal.app;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import ir.belnerex.resal.R;

public class ProgressCircleView extends View {

    public final Paint trackPaint;
    public final Paint progressPaint;
    public final RectF arcBounds = new RectF();

    public float progress = 0f;
    public boolean indeterminate = false;

    public ObjectAnimator rotationAnimator;

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);


        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is truncated to whole pixels: on a density of 1.5 it is 3 px, and on 1.75
        // the 3.5 becomes 3.
        trackPaint.setStrokeWidth((int) (2 * getResources().getDisplayMetrics().density));
        trackPaint.setColor(ContextCompat.getColor(getContext(), R.color.white_10));


        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth((int) (2 * getResources().getDisplayMetrics().density));
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.icon_white));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arc is inset 4 dp on every side, so the stroke, which straddles the oval's edge, is
        // not clipped by the view bounds.
        float pad = (int) (4 * getResources().getDisplayMetrics().density);
        arcBounds.set(pad, pad, w - pad, h - pad);
    }

    public void setProgress(float progress) {
        // Only the upper end is clamped: 1.2 becomes 1, a full ring.
        this.progress = Math.min(progress, 1f);
        invalidate();
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;

        if (indeterminate) {
            // An existing animator is left running, so repeated calls with true do not restart the
            // spin.
            if (rotationAnimator == null) {
                // Animates the view's own rotation property from 0° to 360° once per second,
                // repeating without end.
                rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
                rotationAnimator.setDuration(1000);
                rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotationAnimator.setInterpolator(new DecelerateInterpolator());
                rotationAnimator.start();
            }
        } else {
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
                rotationAnimator = null;
            }
            // Rotation is reset so a determinate arc starts at the top again.
            setRotation(0f);
        }

        invalidate();
    }
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        setRotation(0f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A progress of 0.25 gives a 90° sweep from -90°, the 12 o'clock position, round to 3
        // o'clock.
        float sweep = progress * 360f;


        canvas.drawArc(arcBounds, -90f, 360f, false, trackPaint);


        if (indeterminate) {
            long time = System.currentTimeMillis();
            // The start angle is the wall-clock milliseconds modulo 360, read as degrees; it
            // changes only when something triggers a redraw.
            float startAngle = -90f + (time % 360);
            canvas.drawArc(arcBounds, startAngle, 270f, false, progressPaint);
        } else {
            canvas.drawArc(arcBounds, -90f, sweep, false, progressPaint);
        }
    }
}
