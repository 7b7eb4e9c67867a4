/*
 * Holds the voice recording overlay's views and its recording, locked and cancelled flags. show
 * resets the wave and prepares the timer and icons; 50 ms later VoiceRecordTask fades the hint
 * layout out and the overlay in. finishRecording stops the recorder and reset cancels it, and both
 * end in hideOverlay. hideOverlay fades the overlay out, shrinks the mic icon back, stops the
 * timer task and clears the flags; VoiceRecordTask restores the hidden views once the fade ends.
 */
package app.chat3;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.MessagePopupListener;
import app.chat.DeferredTask;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;
import ir.belnerex.resal.app.VoiceWaveView;

public final class VoiceRecordPanel {
    public MessageActivity activity;
    public float dragX;
    public float dragY;
    public TextView hintText;
    public VoiceRecorder recorder;
    public float initialX;
    public MessagePopupListener sendTarget;
    public FrameLayout overlay;
    /**
     * Checked by finishRecording and VoiceClickListener; cleared by reset, finishRecording and
     * hideOverlay.
     */
    public boolean recording;
    public TextView timerText;
    public ImageView cancelIcon;
    public ImageView lockIcon;
    /**
     * updateHintText uses this to choose between the locked and unlocked hint text.
     */
    public boolean locked;
    public View rootView;
    public View sendButton;
    public boolean cancelled;
    /**
     * Runs the timer task and show's delayed step, so it must be set before show runs or a
     * recording starts.
     */
    public Handler handler;
    public LinearLayout hintLayout;
    public ImageView micIcon;
    /**
     * Set by RecordTimerTask, and taken off the handler by hideOverlay and ToastOrSendTask.
     */
    public DeferredTask tickRunnable;
    public long startTime;
    public VoiceWaveView waveView;

    public final void reset() {
        this.recording = false;
        this.locked = false;
        this.cancelled = false;
        VoiceRecorder voiceRecorder = this.recorder;
        if (voiceRecorder != null) {
            // reset cancels the recorder, where finishRecording stops it.
            voiceRecorder.cancel();
        }
        hideOverlay();
    }

    public final void updateHintText() {
        FrameLayout frameLayout = this.overlay;
        if (frameLayout != null) {
            frameLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        TextView textView = this.hintText;
        if (textView != null) {
            if (this.locked) {
                textView.setText("Locked - Tap buttons to send or cancel");
                this.hintText.setTextColor(Color.parseColor("#2B7BEE"));
            } else {
                textView.setText("Slide up to lock, left to cancel");
                this.hintText.setTextColor(Color.parseColor("#999999"));
            }
        }
        ImageView imageView = this.cancelIcon;
        if (imageView != null) {
            imageView.clearColorFilter();
        }
    }

    public final void resetMicPosition() {
        View view = this.micIcon;
        if (view != null) {
            view.animate().translationX(0.0f).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
    }

    public final void hideOverlay() {
        FrameLayout frameLayout = this.overlay;
        if (frameLayout != null) {
            // The fade lasts 150 ms; after it, VoiceRecordTask mode 0 hides the overlay and resets
            // its views.
            frameLayout.animate().alpha(0.0f).setDuration(150L).withEndAction(new VoiceRecordTask(this, 0)).start();
        }
        View view = this.micIcon;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // 40 dp converted to pixels, so a density of 3.0 gives 120 px for both width and
            // height.
            int size = (int) (40.0f * this.activity.getResources().getDisplayMetrics().density);
            layoutParams.height = size;
            layoutParams.width = size;
            this.micIcon.setLayoutParams(layoutParams);
            this.micIcon.clearColorFilter();
            resetMicPosition();
        }
        updateHintText();
        // Removing the tick task from the handler keeps a pending post of it from running.
        DeferredTask deferredTask = this.tickRunnable;
        if (deferredTask != null) {
            this.handler.removeCallbacks(deferredTask);
        }
        this.recording = false;
        this.locked = false;
        this.cancelled = false;
    }

    public final void show() {
        // waveView and overlay are used without null checks, so both must be set before show.
        this.waveView.reset();
        this.overlay.setVisibility(View.VISIBLE);
        this.overlay.setAlpha(0.0f);
        View view = this.timerText;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            this.timerText.setText("00:00");
        }
        ImageView imageView = this.cancelIcon;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            this.cancelIcon.setImageResource(R.drawable.ic_fab_close);
            this.cancelIcon.setAlpha(0.5f);
        }
        View view2 = this.sendButton;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
        ImageView imageView2 = this.lockIcon;
        if (imageView2 != null) {
            imageView2.setVisibility(View.GONE);
        }
        View view3 = this.hintText;
        if (view3 != null) {
            view3.setVisibility(View.VISIBLE);
            TextView textView = this.hintText;
            textView.setText("Slide up to lock, left to cancel");
            textView.setTextColor(this.activity.getResources().getColor(R.color.c_background_9));
            this.hintText.setAlpha(1.0f);
        }
        View view4 = this.micIcon;
        if (view4 != null) {
            int width = view4.getLayoutParams().width;
            // The animator runs from the current width to 1.5 times it, for example 40 to 60, over
            // 200 ms with overshoot.
            ValueAnimator ofInt = ValueAnimator.ofInt(width, (int) (width * 1.5d));
            ofInt.setDuration(200L);
            ofInt.setInterpolator(new OvershootInterpolator());
            ofInt.addUpdateListener(new EmptyUpdateListener());
            ofInt.start();
            this.micIcon.setColorFilter(Color.parseColor("#2B7BEE"));
        }
        // After 50 ms VoiceRecordTask mode 2 fades the hint layout out, and its end action fades
        // the overlay in from the zero alpha set above.
        this.handler.postDelayed(new VoiceRecordTask(this, 2), 50L);
    }

    public final void finishRecording() {
        // The guard turns repeat calls into no-ops, so recorder.stop runs at most once per
        // recording; recorder must be non-null whenever recording is true.
        if (!this.recording) {
            return;
        }
        this.recording = false;
        this.locked = false;
        this.cancelled = false;
        this.recorder.stop();
        hideOverlay();
    }

    public final void setElapsedTime(long ms) {
        // For example, 125400 ms is 125 s and shows "02:05". Minutes do not wrap, so 3725000 ms
        // shows "62:05".
        long seconds = ms / 1000;
        String str = String.format("%02d:%02d", Long.valueOf(seconds / 60), Long.valueOf(seconds % 60));
        TextView textView = this.timerText;
        if (textView != null) {
            textView.setText(str);
        }
    }
}
