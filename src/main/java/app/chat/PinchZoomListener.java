package app.chat;

import android.view.ScaleGestureDetector;

import ir.belnerex.resal.MessageActivity;

public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final MessageActivity activity;

    public PinchZoomListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = this.activity.currentScale * scaleGestureDetector.getScaleFactor();
        MessageActivity messageActivity = this.activity;
        float f = messageActivity.minScale;
        if (scaleFactor < f) {
            scaleFactor = f;
        } else {
            f = messageActivity.maxScale;
            if (scaleFactor > f) {
                scaleFactor = f;
            }
        }
        messageActivity.previewPhoto.setScaleX(scaleFactor);
        messageActivity.previewPhoto.setScaleY(scaleFactor);
        // Stored so the next step, and the tap reset in MessageTouchListener, start from the
        // clamped value.
        messageActivity.currentScale = scaleFactor;
        // Returning true consumes the step, so the next scale factor is relative to this one.
        return true;
    }
}
