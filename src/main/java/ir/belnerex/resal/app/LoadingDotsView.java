/*
 * Draws three small shapes in a row and animates one adjacent pair at a time, one shape lifting in
 * an arc while the other dips slightly. Attaching to a window resets the state and calls
 * startAnimation, which runs a 0→1 ValueAnimator whose listeners are given this view. onDraw reads
 * fromIndex, toIndex and progress to place the moving pair and draws the third shape in its slot.
 * Detaching cancels and drops the animator, and onDraw then draws all three shapes at rest.
 */
package ir.belnerex.resal.app;

import app.core.anim.ColorAnimationListener;
import anim.DotsAnimationEndListener;

import math.Interpolation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class LoadingDotsView extends View {

    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reset and rebuilt on each triangle draw, so one Path object serves every frame.
     */
    public final Path trianglePath = new Path();

    /**
     * Sizes are scaled by display density at construction: on a density of 2, dotRadius is 6 px,
     * dotGap 12 px and jumpHeight 20 px.
     */
    public float dotRadius = 3 * getResources().getDisplayMetrics().density;
    public final float dotGap = 6 * getResources().getDisplayMetrics().density;
    public float jumpHeight = 10 * getResources().getDisplayMetrics().density;
    public long duration = 320;

    /**
     * Shape code drawn in each of the three slots, indexed by slot number.
     */
    public int[] shapes = new int[]{0, 1, 2};

    /**
     * The parity of cycle picks which adjacent pair moves; fromIndex and toIndex are those slots,
     * and progress runs from 0 to 1 across one move.
     */
    public int cycle = 0;
    public int fromIndex, toIndex;
    public float progress = 0;
    public ValueAnimator animator;

    /**
     * Guards startAnimation, so no animator starts while the view is off screen.
     */
    public boolean attached = false;

    public static final int DOT_STATE_IDLE = 0;

    public LoadingDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // Shape codes: 0 = triangle, 1 = circle, 2 = rounded square
    public final void drawDot(Canvas canvas, int shape, float cx, float cy) {
        float radius = dotRadius;
        Paint paint = dotPaint;

        // Codes other than 0, 1 and 2 match no case and draw nothing.
        switch (shape) {
            case DOT_STATE_IDLE: {
                // The triangle is inscribed in a circle 15% larger than the dot radius, with
                // vertices at -90°, 30° and 150°, so it points straight up.
                float r = radius * 1.15f;

                trianglePath.reset();
                trianglePath.moveTo(cx + (float) (Math.cos(-Math.PI / 2) * r),
                        cy + (float) (Math.sin(-Math.PI / 2) * r));
                trianglePath.lineTo(cx + (float) (Math.cos(Math.PI / 6) * r),
                        cy + (float) (Math.sin(Math.PI / 6) * r));
                trianglePath.lineTo(cx + (float) (Math.cos(5 * Math.PI / 6) * r),
                        cy + (float) (Math.sin(5 * Math.PI / 6) * r));
                trianglePath.close();

                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(trianglePath, paint);
                // A second pass with a round-joined stroke of 0.7 × radius, drawn over the fill,
                // rounds the sharp corners and fattens the triangle.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius * 0.7f);

                canvas.drawPath(trianglePath, paint);

                // Fill is restored so the circle and square, drawn later with the same shared
                // paint, are not outlined.
                paint.setStyle(Paint.Style.FILL);
                break;
            }
            case 1: {
                canvas.drawCircle(cx, cy, radius, paint);
                break;
            }
            case 2: {
                // Half-side is 0.95 × radius and corner radius 0.42 × radius: for a 6 px radius
                // that gives an 11.4 px square with corners of about 2.5 px.
                float s = radius * 0.95f;
                float rRound = radius * 0.42f;

                canvas.drawRoundRect(
                        cx - s, cy - s, cx + s, cy + s,
                        rRound, rRound, paint
                );
                break;
            }
        }
    }

    public final void startAnimation() {
        if (!attached) return;

        // Even cycles move slots 0 and 1, odd cycles slots 1 and 2; toIndex is always the slot to
        // the right of fromIndex.
        int base = (cycle % 2 == 0) ? DOT_STATE_IDLE : 1;

        fromIndex = base;
        toIndex = base + 1;

        progress = 0f;

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Both listeners receive code 2 and this view, which is how they reach progress, cycle and
        // the other public fields.
        animator.addUpdateListener(new ColorAnimationListener(2,this));

        animator.addListener(new DotsAnimationEndListener(2,this));


        animator.start();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A repeated attach with no detach in between leaves the running animation alone.
        if (attached) return;

        attached = true;
        cycle = 0;
        shapes = new int[]{0, 1, 2};
        progress = 0;
        invalidate();
        startAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        attached = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The row's centre line sits jumpHeight plus one radius below the top padding, which
        // leaves headroom for the lift.
        float cy = getPaddingTop() + dotRadius + jumpHeight;
        float startX = getPaddingLeft() + dotRadius;

        float step = dotRadius * 2 + dotGap;

        if (attached && animator != null) {
            float leftX = startX + fromIndex * step;
            float rightX = startX + toIndex * step;

            float fromX = Interpolation.lerp(rightX, leftX, progress, leftX);
            // sin(progress·π) is 0 at both ends and 1 at progress 0.5, so mid-move the lifted
            // shape peaks jumpHeight above the line while the other dips 0.6 × radius below it.
            float fromY = cy - jumpHeight * (float) Math.sin(progress * Math.PI);

            float toX = Interpolation.lerp(leftX, rightX, progress, rightX);
            float toY = cy + (dotRadius * 0.6f) * (float) Math.sin(progress * Math.PI);

            // The slot indices sum to 3, so the still slot is 3 minus the moving pair: pair 0,1
            // leaves slot 2, and pair 1,2 leaves slot 0.
            int untouched = 3 - fromIndex - toIndex;

            drawDot(canvas, shapes[untouched], startX + untouched * step, cy);
            drawDot(canvas, shapes[toIndex], toX, toY);
            // The lifted shape is drawn last so it passes over the other moving shape.
            drawDot(canvas, shapes[fromIndex], fromX, fromY);

        } else {
            for (int i = 0; i < 3; i++) {
                drawDot(canvas, shapes[i], startX + i * step, cy);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is three diameters plus two gaps wide and three radii plus the jump tall. With
        // radius 6, gap 12 and jump 20 that is 60 × 38 px before padding, which covers the span
        // from the top of the lift down to the lowest dip, 2.6 radii plus the jump.
        int w = (int) (dotRadius * 6 + dotGap * 2 + getPaddingLeft() + getPaddingRight());

        int h = (int) (dotRadius * 3 + jumpHeight + getPaddingTop() + getPaddingBottom());

        setMeasuredDimension(
                resolveSize(w, widthMeasureSpec),
                resolveSize(h, heightMeasureSpec)
        );
    }

    public void setJumpHeight(float v) {
        this.jumpHeight = v;
    }

    public void setDuration(long v) {
        this.duration = v;
    }

    public void setDotColor(int color) {
        dotPaint.setColor(color);
        invalidate();
    }

    public void setDotRadius(float r) {
        this.dotRadius = r;
        // The measured size depends on the radius, so layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }
}
