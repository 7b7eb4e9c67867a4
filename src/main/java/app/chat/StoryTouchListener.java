package app.chat;

import android.view.MotionEvent;
import android.view.View;

import ir.belnerex.resal.ShowStoryActivity;

/**
 * Touch handler for the story screen. Kind 0 only marks the story paused. Other kinds treat a
 * short press as play/pause and a horizontal drag as a one-second seek.
 */
public final class StoryTouchListener implements View.OnTouchListener {

    public final ShowStoryActivity activity;
    public final int kind;

    public StoryTouchListener(ShowStoryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                ShowStoryActivity showStoryActivity = this.activity;
                showStoryActivity.storyPaused = true;
                // Returning false leaves the event to other handlers.
                return false;
            default:
                ShowStoryActivity storyActivity = this.activity;
                int displayCount = ShowStoryActivity.DEFAULT_INDEX;
                int action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP) {
                        long touchDownTime = System.currentTimeMillis() - storyActivity.touchDownTime;
                        float deltaX = motionEvent.getX() - storyActivity.touchDownX;
                        // A press shorter than 200 ms counts as a tap. It flips the player based
                        // on its state before the down event's own pause.
                        if (touchDownTime < 200) {
                            if (storyActivity.pausedByTouch) {
                                storyActivity.player.pause();
                            } else {
                                storyActivity.player.start();
                            }
                        } else if (touchDownTime >= 200) {
                            // For a longer press, a drag of more than 50 px seeks one second back
                            // or forward, clamped to [0, duration], and resumes playback.
                            // Otherwise playback resumes only if the touch paused it.
                            int currentPosition = storyActivity.player.getCurrentPosition();
                            int duration = storyActivity.player.getDuration();
                            if (deltaX < -50) {
                                storyActivity.player.seekTo(Math.max(currentPosition - 1000, 0));
                                storyActivity.player.start();
                            } else if (deltaX > 50) {
                                storyActivity.player.seekTo(Math.min(currentPosition + 1000, duration));
                                storyActivity.player.start();
                            } else if (storyActivity.pausedByTouch) {
                                storyActivity.player.start();
                            }
                        }
                        // Cleared on every up, so the next gesture starts without a stale pause
                        // flag.
                        storyActivity.pausedByTouch = false;
                    } else if (action == MotionEvent.ACTION_MOVE && storyActivity.pausedByTouch) {
                        // The offset is measured from the down point, not the previous event.
                        // Holding a 40 px offset therefore seeks another second on every move
                        // event.
                        float moveDeltaX = motionEvent.getX() - storyActivity.touchDownX;
                        int currentPosition2 = storyActivity.player.getCurrentPosition();
                        int duration2 = storyActivity.player.getDuration();
                        if (moveDeltaX < -30) {
                            storyActivity.player.seekTo(Math.max(currentPosition2 - 1000, 0));
                        } else if (moveDeltaX > 30) {
                            storyActivity.player.seekTo(Math.min(currentPosition2 + 1000, duration2));
                        }
                    } else if (action != MotionEvent.ACTION_MOVE) {
                        // Other actions, such as cancel, are not consumed.
                        return false;
                    }
                } else {
                    storyActivity.touchDownX = motionEvent.getX();
                    storyActivity.touchDownTime = System.currentTimeMillis();
                    if (storyActivity.player.isPlaying()) {
                        storyActivity.player.pause();
                        storyActivity.pausedByTouch = true;
                    }
                }
                // Consuming the down event is what keeps the move and up events arriving.
                return true;
        }
    }
}
