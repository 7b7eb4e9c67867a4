/*
 * Turns pinch gestures into photo zoom on MessageActivity. Each step multiplies the shared
 * currentScale by the detector's factor, clamps the result into minScale to maxScale and applies
 * it to both axes.
 */
package app.chat;

import android.view.ScaleGestureDetector;

import ir.belnerex.resal.MessageActivity;

public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final MessageActivity activity;

    public PinchZoomListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // The factor is relative to the previous step: a scale of 2 with factor 1.5 becomes 3, and
        // if maxScale were 2.5 it would be cut to 2.5.
        float scaleFactor = this.activity.currentScale * scaleGestureDetector.getScaleFactor();
        float f = activity.minScale;
        if (scaleFactor < f) {
            scaleFactor = f;
        } else {
            f = activity.maxScale;
            if (scaleFactor > f) {
                scaleFactor = f;
            }
        }
        activity.previewPhoto.setScaleX(scaleFactor);
        activity.previewPhoto.setScaleY(scaleFactor);
        activity.currentScale = scaleFactor;
        // Returning true makes the detector measure the next factor from this event.
        return true;
    }
}
