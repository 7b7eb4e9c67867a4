/*
 * One touch-listener class serves four kinds of target, each chosen by kind and cast from target.
 * Kind 0 dismisses a dialog on outside touches, and kind 1 drags the two thumbs of a RangeSeekBar.
 * Kind 2 drives a VoiceRecordPanel from a hold-to-record gesture. Any other kind arms a delayed
 * long-press inside a popup window. Every branch keeps its gesture state in fields of the target,
 * not in the listener, so those fields carry what DOWN found through the MOVE and UP events that
 * follow.
 */
package app.chat;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.chat3.SeekListener;
import app.chat3.VoiceRecordPanel;
import app.chat3.VoiceRecordTask;
import app.chat3.VoiceRecorder;
import app.core.DeviceCompat;
import app.core.anim.ColorAnimationListener;
import app.widget.LongPressState;
import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;
import ir.belnerex.resal.app.RangeSeekBar;

import java.io.File;

public final class MultiModeTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public MultiModeTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                // Only ACTION_OUTSIDE dismisses the dialog and consumes the event. Other
                // events pass through.
                if (motionEvent.getAction() != MotionEvent.ACTION_OUTSIDE) {
                    return false;
                }
                ((Dialog) this.target).dismiss();
                return true;
            case 1:
                int i = RangeSeekBar.NO_STATE;
                RangeSeekBar rangeSeekBar = (RangeSeekBar) this.target;
                float x = motionEvent.getX();
                int action = motionEvent.getAction();
                // A thumb can be grabbed within twice its radius on either side of its centre.
                // With radius 20 px, a DOWN within 40 px of leftPos takes the left thumb.
                float radius = rangeSeekBar.thumbRadius;
                if (action == MotionEvent.ACTION_DOWN) {
                    // The left thumb is tested first, so when both thumbs are within reach the
                    // left one wins.
                    if (Math.abs(x - rangeSeekBar.leftPos) < radius * 2.0f) {
                        rangeSeekBar.touchingLeft = true;
                        // Grabbing either thumb pauses the preview when the seek bar sits in a
                        // MessageActivity.
                        if (rangeSeekBar.getContext() instanceof MessageActivity) {
                            ((MessageActivity) rangeSeekBar.getContext()).pausePreviewVideo();
                        }
                    } else if (Math.abs(x - rangeSeekBar.rightPos) >= radius * 2.0f) {
                        // A tap away from both thumbs seeks the video to that position, an edge
                        // tap to its start or end
                        float fraction = Math.max(0.0f, Math.min(1.0f, (x - radius) / (rangeSeekBar.getWidth() - (radius * 2.0f))));
                        // x is mapped onto the track between the two radius insets and clamped to
                        // 0..1. For example, width 540, radius 20 and x 270 give (270 - 20) / 500
                        // = 0.5, so with maxValue 30 the video seeks to 15 s, passed on as 15000
                        // ms.
                        float seekSeconds = rangeSeekBar.maxValue * fraction;
                        SeekListener seekListener = rangeSeekBar.seekBarClickListener;
                        // The listener is cast to MessagePopupListener, so a seek listener of any
                        // other type throws here.
                        if (seekListener != null) {
                            ((MessagePopupListener) seekListener).seekVideo((int) (seekSeconds * 1000.0f));
                        }
                    } else {
                        rangeSeekBar.touchingRight = true;
                        if (rangeSeekBar.getContext() instanceof MessageActivity) {
                            ((MessageActivity) rangeSeekBar.getContext()).pausePreviewVideo();
                        }
                    }
                    // DOWN is always consumed, so the view keeps receiving the MOVE and UP of this
                    // gesture.
                    return true;
                }
                // After DOWN, only UP, CANCEL and MOVE are handled. Any other action
                // returns false and leaves the thumb flags as they are.
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        return false;
                    }
                    if (rangeSeekBar.touchingLeft) {
                        // The left thumb stays at least one radius from the left edge and at least
                        // two radii left of the right thumb, so it cannot pass that thumb. With
                        // radius 20 and rightPos 300, leftPos is capped at 260.
                        rangeSeekBar.leftPos = Math.max(radius, Math.min(x, rangeSeekBar.rightPos - (radius * 2.0f)));
                        rangeSeekBar.applySeekPosition();
                        rangeSeekBar.invalidate();
                    } else {
                        if (!rangeSeekBar.touchingRight) {
                            // A MOVE with no thumb grabbed, for example after a seek tap, is not
                            // consumed.
                            return false;
                        }
                        // This mirrors the left clamp. With width 540 and radius 20, rightPos
                        // stays at or below 520 and at least 40 px right of leftPos.
                        rangeSeekBar.rightPos = Math.min(rangeSeekBar.getWidth() - radius, Math.max(x, (radius * 2.0f) + rangeSeekBar.leftPos));
                        rangeSeekBar.applySeekPosition();
                        rangeSeekBar.invalidate();
                    }
                    return true;
                }
                // UP and CANCEL release both thumbs.
                rangeSeekBar.touchingLeft = false;
                rangeSeekBar.touchingRight = false;
                return false;
            case 2:
                int recordAction = motionEvent.getAction();
                VoiceRecordPanel voiceRecordPanel = (VoiceRecordPanel) this.target;
                if (recordAction == MotionEvent.ACTION_DOWN) {
                    // DOWN records the start point. initialX is later overwritten with the latest
                    // x, so initialX minus dragX is the horizontal drag distance that MOVE and
                    // release test.
                    voiceRecordPanel.dragX = motionEvent.getRawX();
                    voiceRecordPanel.dragY = motionEvent.getRawY();
                    voiceRecordPanel.initialX = voiceRecordPanel.dragX;
                    // A DOWN while already recording only resets the start point; no second
                    // recorder is created.
                    if (!voiceRecordPanel.recording) {
                        Context context = voiceRecordPanel.activity;
                        if (!voiceRecordPanel.recording) {
                            try {
                                // The cache file is named from the current millisecond time, so
                                // recordings started in different milliseconds get separate files.
                                File file = new File(context.getCacheDir(), "VOICE_" + System.currentTimeMillis() + ".m4a");
                                com.bumptech.glide.manager.MultiModeCallback recordListener = new com.bumptech.glide.manager.MultiModeCallback(19, voiceRecordPanel);
                                VoiceRecorder voiceRecorder = new VoiceRecorder();
                                voiceRecorder.recording = false;
                                voiceRecorder.startTime = 0L;
                                voiceRecorder.listener = recordListener;
                                voiceRecorder.handler = new Handler(Looper.getMainLooper());
                                // The recorder is stored on the panel before start(), so the panel
                                // holds it even if start throws.
                                voiceRecordPanel.recorder = voiceRecorder;
                                voiceRecorder.start(file.getAbsolutePath());
                                // recording, startTime and show() are set only after start
                                // returns. If start throws, the catch shows a toast and the panel
                                // stays idle.
                                voiceRecordPanel.recording = true;
                                voiceRecordPanel.startTime = System.currentTimeMillis();
                                voiceRecordPanel.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Failed to start recording", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else if (recordAction == MotionEvent.ACTION_MOVE) {
                    // MOVE does nothing unless a recording is running.
                    if (voiceRecordPanel.recording) {
                        voiceRecordPanel.initialX = motionEvent.getRawX();
                        float rawY = motionEvent.getRawY();
                        float currentX = voiceRecordPanel.initialX;
                        float startX = voiceRecordPanel.dragX;
                        float startY = voiceRecordPanel.dragY;
                        float deltaX = currentX - startX;
                        float deltaY = rawY - startY;
                        // Dragging far enough upwards locks the recording
                        if (deltaY >= -200.0f || voiceRecordPanel.locked) {
                            if (!voiceRecordPanel.locked) {
                                // Sliding more than 150 px left marks the gesture as cancelled.
                                // The tint, hint and icon change only on the first such move
                                // because the cancelled flag guards them.
                                if (deltaX < -150.0f) {
                                    if (!voiceRecordPanel.cancelled) {
                                        voiceRecordPanel.cancelled = true;
                                        View overlay = voiceRecordPanel.overlay;
                                        if (overlay != null) {
                                            ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0, Color.parseColor("#20FF0000"));
                                            colorAnimator.setDuration(200L);
                                            colorAnimator.addUpdateListener(new ColorAnimationListener(3, voiceRecordPanel));
                                            colorAnimator.start();
                                        }
                                        TextView hintText = voiceRecordPanel.hintText;
                                        if (hintText != null) {
                                            hintText.setText("Release to cancel");
                                            voiceRecordPanel.hintText.setTextColor(Color.RED);
                                            voiceRecordPanel.hintText.animate().alpha(1.0f).setDuration(150L).start();
                                        }
                                        ImageView cancelIcon = voiceRecordPanel.cancelIcon;
                                        if (cancelIcon != null) {
                                            cancelIcon.setColorFilter(Color.RED);
                                        }
                                    }
                                } else if (voiceRecordPanel.cancelled) {
                                    voiceRecordPanel.cancelled = false;
                                    voiceRecordPanel.updateHintText();
                                }
                                View micIcon = voiceRecordPanel.micIcon;
                                if (micIcon != null) {
                                    // The mic icon follows the finger and fades with distance d:
                                    // alpha = 1 - 0.5 × min(d / 500, 1). A 300 px drag gives 0.7,
                                    // and from 500 px on the alpha stays at 0.5.
                                    micIcon.setTranslationX(deltaX);
                                    voiceRecordPanel.micIcon.setTranslationY(deltaY);
                                    float alpha = 1.0f - (Math.min((float) Math.sqrt((deltaY * deltaY) + (deltaX * deltaX)) / 500.0f, 1.0f) * 0.5f);
                                    voiceRecordPanel.micIcon.setAlpha(alpha);
                                }
                            }
                        } else {
                            // After locking, the finger can be lifted without ending the
                            // recording, because the release branch returns early while locked.
                            voiceRecordPanel.locked = true;
                            ImageView cancelIcon = voiceRecordPanel.cancelIcon;
                            if (cancelIcon != null) {
                                cancelIcon.setImageResource(R.drawable.ic_locked);
                                voiceRecordPanel.cancelIcon.setAlpha(1.0f);
                                voiceRecordPanel.cancelIcon.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200L).withEndAction(new VoiceRecordTask(voiceRecordPanel, 1)).start();
                            }
                            View sendButton = voiceRecordPanel.sendButton;
                            if (sendButton != null) {
                                sendButton.setVisibility(View.VISIBLE);
                                voiceRecordPanel.sendButton.setScaleX(0.0f);
                                voiceRecordPanel.sendButton.setScaleY(0.0f);
                                voiceRecordPanel.sendButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L).setInterpolator(new OvershootInterpolator()).start();
                            }
                            ImageView lockIcon = voiceRecordPanel.lockIcon;
                            if (lockIcon != null) {
                                lockIcon.setVisibility(View.VISIBLE);
                                voiceRecordPanel.lockIcon.setScaleX(0.0f);
                                voiceRecordPanel.lockIcon.setScaleY(0.0f);
                                voiceRecordPanel.lockIcon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L).setInterpolator(new OvershootInterpolator()).start();
                            }
                            TextView hintText = voiceRecordPanel.hintText;
                            if (hintText != null) {
                                hintText.setText("Locked - Tap buttons to send or cancel");
                                voiceRecordPanel.hintText.setTextColor(Color.parseColor("#2B7BEE"));
                            }
                            voiceRecordPanel.resetMicPosition();
                            Context context = voiceRecordPanel.activity;
                            if (context != null) {
                                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                if (vibrator != null && vibrator.hasVibrator()) {
                                    vibrator.vibrate(50L);
                                }
                            }
                            // Any exception from this second vibration is ignored, so it cannot
                            // interrupt the touch handling.
                            try {
                                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                if (vibrator != null && vibrator.hasVibrator()) {
                                    // The VibrationEffect overload needs API 26. Older devices use
                                    // the plain millisecond duration.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(DeviceCompat.createBriefVibration());
                                    } else {
                                        vibrator.vibrate(30L);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else if (recordAction == MotionEvent.ACTION_UP || recordAction == MotionEvent.ACTION_CANCEL) {
                    // Handles UP and CANCEL. Nothing is sent unless a recording is
                    // running.
                    if (voiceRecordPanel.recording) {
                        // While locked, lifting the finger only recentres the mic and the
                        // recording keeps running.
                        if (voiceRecordPanel.locked) {
                            voiceRecordPanel.resetMicPosition();
                            return true;
                        }
                        long elapsed = 0;
                        VoiceRecorder voiceRecorder = voiceRecordPanel.recorder;
                        if (voiceRecorder != null && voiceRecorder.recording) {
                            // Elapsed time comes from the recorder's own startTime. It stays 0
                            // when no recorder is running, which then counts as too short.
                            elapsed = System.currentTimeMillis() - voiceRecorder.startTime;
                        }
                        // A release that is flagged as cancelled, or that ends more than 150 px
                        // left of the start, discards the recording.
                        if (voiceRecordPanel.cancelled || voiceRecordPanel.initialX - voiceRecordPanel.dragX < -150.0f) {
                            voiceRecordPanel.reset();
                        } else if (elapsed < 1000.0f) {
                            voiceRecordPanel.reset();
                            Toast.makeText(voiceRecordPanel.activity, "Recording too short", Toast.LENGTH_SHORT).show();
                        } else {
                            voiceRecordPanel.finishRecording();
                        }
                    }
                    // This cleanup runs after every UP or CANCEL that does not return early,
                    // whether or not a recording ran.
                    voiceRecordPanel.cancelled = false;
                    voiceRecordPanel.updateHintText();
                    if (!voiceRecordPanel.locked) {
                        voiceRecordPanel.resetMicPosition();
                    }
                } else {
                    return false;
                }
                // DOWN, MOVE, UP and CANCEL end up consumed here. Other actions already returned
                // false.
                return true;
            default:
                int popupAction = motionEvent.getAction();
                int touchX = (int) motionEvent.getX();
                int touchY = (int) motionEvent.getY();
                LongPressState longPressState = (LongPressState) this.target;
                if (popupAction == MotionEvent.ACTION_DOWN) {
                    PopupWindow popupWindow = longPressState.popupWindow;
                    // Only a DOWN within the showing popup's width and height, in the view's own
                    // coordinates, arms the long-press to run 250 ms later. Even then the DOWN is
                    // not consumed.
                    if (popupWindow != null && popupWindow.isShowing() && touchX >= 0 && touchX < longPressState.popupWindow.getWidth() && touchY >= 0 && touchY < longPressState.popupWindow.getHeight()) {
                        longPressState.handler.postDelayed(longPressState.longPressRunnable, 250L);
                        return false;
                    }
                }
                // Only UP and CANCEL remove the pending runnable.
                if (popupAction == MotionEvent.ACTION_UP || popupAction == MotionEvent.ACTION_CANCEL) {
                    // Lifting or cancelling before 250 ms removes the runnable, so it fires only
                    // on a hold. MOVE leaves it armed.
                    longPressState.handler.removeCallbacks(longPressState.longPressRunnable);
                }
                // Returning false lets the view's own touch handling still receive every event.
                return false;
        }
    }
}
