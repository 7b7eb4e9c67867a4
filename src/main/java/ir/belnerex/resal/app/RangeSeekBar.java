/*
 * A range selector drawn over a video preview: a strip of thumbnail bitmaps, two handles at pixel
 * positions leftPos and rightPos, a translucent fill between them and a white playhead at
 * currentProgress. Positions and values convert with one linear map in both directions: value =
 * minValue + (pos − thumbRadius) / (width − 2·thumbRadius) · (maxValue − minValue). Touches go to
 * a MultiModeTouchListener built with this view. applySeekPosition turns the handle positions into
 * currentMinValue and currentMaxValue and may seek the activity's preview video.
 * setCurrentProgress passes playhead moves on to the seek listener.
 */
package ir.belnerex.resal.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.chat.MessageActivityCallback;
import app.chat.MessagePopupListener;
import app.chat.MultiModeTouchListener;

import app.chat3.ActivityCallback;
import core.RangeUpdateRunnable;
import app.chat3.SeekListener;

import ir.belnerex.resal.MessageActivity;

import java.util.ArrayList;
import java.util.List;

public class RangeSeekBar extends View {

    public final Paint trackPaint;
    public final Paint rangePaint;
    public final Paint thumbPaint;
    public final Paint thumbnailPaint;

    public float minValue = 0;
    public float maxValue = 100;

    /**
     * Handle centres in pixels; both stay 0 until the first onSizeChanged places them.
     */
    public float leftPos;
    public float rightPos;

    public boolean touchingLeft = false;
    public boolean touchingRight = false;

    /**
     * Also the inset at each end of the usable track, so a handle at an edge is fully visible.
     */
    public final float thumbRadius = 20f;
    public ActivityCallback rangeChangeListener;
    public static final int NO_STATE = 0;
    /**
     * Playhead value on the same scale as maxValue; onDraw places it at currentProgress / maxValue
     * of the usable width.
     */
    public float currentProgress = 0;
    public SeekListener seekBarClickListener;
    /**
     * Set by setCurrentProgressSilent and cleared by setCurrentProgress.
     */
    public boolean silentUpdate = false;

    public float currentMinValue;
    public float currentMaxValue;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        trackPaint = new Paint();
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStyle(Paint.Style.FILL);

        thumbPaint = new Paint();
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setShadowLayer(10, 0, 2, Color.BLACK);

        rangePaint = new Paint();
        rangePaint.setColor(Color.argb(100, 74, 144, 226));
        rangePaint.setStyle(Paint.Style.FILL);

        thumbnailPaint = new Paint();
        thumbnailPaint.setStyle(Paint.Style.FILL);

        thumbnails = new ArrayList<>();

        setOnTouchListener(new MultiModeTouchListener(1, this));
    }

    /**
     * Must not be null, because onDraw calls isEmpty on it without a check.
     */
    public List<Bitmap> thumbnails;


    public void setThumbnails(List<Bitmap> thumbnails) {
        this.thumbnails = thumbnails;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!thumbnails.isEmpty()) {
            // Each bitmap is stretched into an equal slice of the full width: 4 thumbnails on a
            // 540 px view get 135 px each.
            float thumbnailWidth = (float) getWidth() / thumbnails.size();
            for (int i = 0; i < thumbnails.size(); i++) {
                Rect destRect = new Rect(
                        (int) (i * thumbnailWidth),
                        0,
                        (int) ((i + 1) * thumbnailWidth),
                        getHeight()
                );
                canvas.drawBitmap(thumbnails.get(i), null, destRect, thumbnailPaint);
            }
        }

        if (currentProgress > 0) {
            Paint progressPaint = new Paint();
            progressPaint.setColor(Color.argb(60, 255, 255, 255)); // Semi-transparent white
            progressPaint.setStyle(Paint.Style.FILL);

            // The overlay runs from the left inset to the playhead; with width 540, thumbRadius
            // 20, maxValue 100 and progress 50 it spans 20 to 270 px.
            float progressX = thumbRadius + (currentProgress / maxValue * (getWidth() - 2 * thumbRadius));
            canvas.drawRect(thumbRadius, 0, progressX, getHeight(), progressPaint);
        }

        Paint rangePaint = new Paint();
        rangePaint.setColor(Color.argb(100, 74, 144, 226));
        rangePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(leftPos, 0, rightPos, getHeight(), rangePaint);

        // Values outside 0..maxValue hide the playhead line and its dot.
        if (currentProgress >= 0 && currentProgress <= maxValue) {
            Paint progressLinePaint = new Paint();
            progressLinePaint.setColor(Color.WHITE);
            progressLinePaint.setStrokeWidth(3);
            progressLinePaint.setAntiAlias(true);

            float progressX = thumbRadius + (currentProgress / maxValue * (getWidth() - 2 * thumbRadius));

            canvas.drawLine(progressX, 0, progressX, getHeight(), progressLinePaint);

            Paint progressDotPaint = new Paint();
            progressDotPaint.setColor(Color.WHITE);
            progressDotPaint.setAntiAlias(true);
            progressDotPaint.setStyle(Paint.Style.FILL);
            // A small ringed dot: a white fill, then a 2 px black outline at the same 5 px radius,
            // centred vertically.
            canvas.drawCircle(progressX, getHeight() / 2, 5, progressDotPaint);

            Paint progressOutlinePaint = new Paint();
            progressOutlinePaint.setColor(Color.BLACK);
            progressOutlinePaint.setAntiAlias(true);
            progressOutlinePaint.setStyle(Paint.Style.STROKE);
            progressOutlinePaint.setStrokeWidth(2);
            canvas.drawCircle(progressX, getHeight() / 2, 5, progressOutlinePaint);
        }

        Paint thumbPaint = new Paint();
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setShadowLayer(10, 0, 2, Color.BLACK);
        canvas.drawCircle(leftPos, getHeight() / 2, thumbRadius, thumbPaint);
        canvas.drawCircle(rightPos, getHeight() / 2, thumbRadius, thumbPaint);

        Paint arrowPaint = new Paint();
        arrowPaint.setColor(Color.BLACK);
        arrowPaint.setStrokeWidth(3);
        arrowPaint.setStrokeCap(Paint.Cap.ROUND);
        // Each handle gets a chevron of two short lines pointing inward: the left handle's tip is
        // on its right, and the right handle's tip is on its left.
        canvas.drawLine(leftPos - 5, getHeight() / 2 - 5, leftPos + 2, getHeight() / 2, arrowPaint);
        canvas.drawLine(leftPos - 5, getHeight() / 2 + 5, leftPos + 2, getHeight() / 2, arrowPaint);
        canvas.drawLine(rightPos + 5, getHeight() / 2 - 5, rightPos - 2, getHeight() / 2, arrowPaint);
        canvas.drawLine(rightPos + 5, getHeight() / 2 + 5, rightPos - 2, getHeight() / 2, arrowPaint);
    }


    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        // Both at 0 means no layout has placed the handles yet, so they start at the two ends of
        // the track.
        if (leftPos == 0 && rightPos == 0) {
            leftPos = thumbRadius;
            rightPos = w - thumbRadius;
        }

        float effectiveWidth = w - 2 * thumbRadius;
        // Stored values are mapped back to pixels after a resize, as applySeekPosition maps
        // pixels to values. A value of minValue, or of maxValue, keeps the edge position.
        if (currentMinValue > minValue) {
            // With w = 540 the usable width is 500, so a currentMinValue of 25 on a 0–100 scale
            // puts the left handle at 20 + 0.25 × 500 = 145 px.
            leftPos = thumbRadius + ((currentMinValue - minValue) / (maxValue - minValue)) * effectiveWidth;
        }

        if (currentMaxValue < maxValue) {
            rightPos = thumbRadius + ((currentMaxValue - minValue) / (maxValue - minValue)) * effectiveWidth;
        }

    }


    public void setMinValue(float minValue) {
        this.minValue = minValue;
        this.currentMinValue = minValue; // 🔥 مقدار اولیه برابر min

        // post queues a RangeUpdateRunnable on the view's message queue to run after this call
        // returns, with code 2 here, 1 from setMaxValue and 0 from setCurrentMaxValue.
        post(new RangeUpdateRunnable(this, 2));
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        this.currentMaxValue = maxValue; // 🔥 مقدار اولیه برابر max

        post(new RangeUpdateRunnable(this, 1));
    }


    public float getCurrentMinValue() {
        return currentMinValue;
    }

    public float getCurrentMaxValue() {
        return currentMaxValue;
    }

    public void setCurrentProgress(float progressPercent) {

        currentProgress = progressPercent;

        silentUpdate = false;

        invalidate();
        // Because silentUpdate was just cleared, the listener is called whenever one is set, and
        // it must be a MessagePopupListener or the cast throws ClassCastException. The argument is
        // progressPercent × 1000, truncated, so 2.5 becomes 2500.
        if (seekBarClickListener != null && !silentUpdate) {
            ((MessagePopupListener) seekBarClickListener).seekVideo((int) (progressPercent * (1000)));
        }
    }

    /**
     * Moves the playhead and redraws without notifying the seek listener.
     */
    public void setCurrentProgressSilent(float progressMs) {
        silentUpdate = true;
        currentProgress = progressMs;
        invalidate();
    }



    public void setOnSeekBarClickListener(SeekListener listener) {
        this.seekBarClickListener = listener;
    }


    public void setCurrentMaxValue(float currentMaxValue) {
        this.currentMaxValue = currentMaxValue;
        post(new RangeUpdateRunnable(this, 0));
    }

    public void setOnRangeChangeListener(ActivityCallback listener) {
        this.rangeChangeListener = listener;
    }

    public final void applySeekPosition() {
        float effectiveWidth = getWidth() - 2 * thumbRadius;

        // This is the inverse of the map in onSizeChanged: with width 540 and thumbRadius 20, a
        // left handle at 145 px gives a ratio of 0.25, so on a 0–100 scale currentMinValue is 25.
        float leftRatio = (leftPos - thumbRadius) / effectiveWidth;
        currentMinValue = minValue + leftRatio * (maxValue - minValue);

        float rightRatio = (rightPos - thumbRadius) / effectiveWidth;
        currentMaxValue = minValue + rightRatio * (maxValue - minValue);

        // The listener must be a MessageActivityCallback. While its activity's video is not
        // playing, the preview seeks to currentMinValue × 1000, so a value of 25 seeks to 25000.
        if (rangeChangeListener != null) {
            MessageActivity activity = ((MessageActivityCallback) rangeChangeListener).activity;
            if (!activity.isVideoPlaying) {
                activity.previewVideo.seekTo((int) (currentMinValue * 1000));
            }
        }
    }

}
