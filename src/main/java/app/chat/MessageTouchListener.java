package app.chat;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import ir.belnerex.resal.MessageActivity;

/**
 * Mode 0 drives pinch zoom on the image preview. Any other mode handles double taps on the video.
 */
public final class MessageTouchListener implements View.OnTouchListener {
    public final int mode;
    public final MessageActivity activity;

    public MessageTouchListener(MessageActivity messageActivity, int i) {
        this.mode = i;
        this.activity = messageActivity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MessageActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // The scale detector sees every event first, so PinchZoomListener keeps
                // currentScale up to date.
                activity.previewScaleDetector.onTouchEvent(motionEvent);
                if (motionEvent.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
                    // Putting the pivot at the midpoint of the first two pointers keeps the zoom
                    // centered between the fingers.
                    activity.previewPhoto.setPivotX((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f);
                    activity.previewPhoto.setPivotY((motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                }
                // A single-finger press while zoomed in animates back to minScale over 300 ms.
                // currentScale is set at once, not when the animation ends.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && motionEvent.getPointerCount() == 1 && activity.currentScale > activity.minScale) {
                    float f = activity.minScale;
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(activity.previewPhoto, "scaleX", new float[]{activity.currentScale, f});
                    ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(activity.previewPhoto, "scaleY", new float[]{activity.currentScale, f});
                    ofFloat.setDuration(300);
                    ofFloat2.setDuration(300);
                    ofFloat.start();
                    ofFloat2.start();
                    activity.currentScale = f;
                }
                return true;
            default:
                // Only the down event is handled. Returning false leaves the rest of the gesture
                // to other handlers.
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                int width = view.getWidth();
                if (motionEvent.getX() < ((float) (width / 2))) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Two taps on the left half within 300 ms jump back 10 s, clamped at 0. A
                    // position of 4000 ms seeks to 0.
                    if (currentTimeMillis - activity.lastLeftTap < 300) {
                        int currentPosition = activity.mainVideoView.getCurrentPosition() - 10000;
                        if (currentPosition < 0) {
                            currentPosition = 0;
                        }
                        activity.mainVideoView.seekTo(currentPosition);
                        activity.seekBar.setProgress(currentPosition);
                        activity.previewTimeText.setText(MessageActivity.formatDuration(currentPosition));
                    }
                    // Every tap is recorded, so three quick taps count as two double taps.
                    activity.lastLeftTap = currentTimeMillis;
                } else {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    // A double tap on the right half jumps forward 10 s, clamped to the duration.
                    if (currentTimeMillis2 - activity.lastRightTap < 300) {
                        int currentPosition2 = activity.mainVideoView.getCurrentPosition();
                        int duration = activity.mainVideoView.getDuration();
                        int i = currentPosition2 + 10000;
                        if (i > duration) {
                            i = duration;
                        }
                        activity.mainVideoView.seekTo(i);
                        activity.seekBar.setProgress(i);
                        activity.previewTimeText.setText(MessageActivity.formatDuration(i));
                    }
                    activity.lastRightTap = currentTimeMillis2;
                }
                return false;
        }
    }
}
