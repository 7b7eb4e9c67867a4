/*
 * Touch control for story playback, using the state ShowStoryActivity keeps for the gesture:
 * touchDownX, touchDownTime and pausedByTouch. Kind 0 only marks the story as paused and lets the
 * event go on. Other kinds pause on press, toggle play on a short tap, and seek in 1000 ms steps
 * on horizontal drags.
 */
package app.chat;

import android.view.MotionEvent;
import android.view.View;

import ir.belnerex.resal.ShowStoryActivity;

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
                activity.storyPaused = true;
                // Returning false leaves the event to other handlers.
                return false;
            default:
                int displayCount = ShowStoryActivity.DEFAULT_INDEX;
                int action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP) {
                        // Time since the down event, in milliseconds.
                        long touchDownTime = System.currentTimeMillis() - activity.touchDownTime;
                        float deltaX = motionEvent.getX() - activity.touchDownX;
                        // A press shorter than 200 ms counts as a tap. It flips the player based
                        // on its state before the down event's own pause.
                        if (touchDownTime < 200) {
                            // For example, a playing video is paused on down and pausedByTouch
                            // becomes true, so a 150 ms tap pauses again and it stays paused; a
                            // paused video is not touched on down, so the tap starts it.
                            if (activity.pausedByTouch) {
                                activity.player.pause();
                            } else {
                                activity.player.start();
                            }
                        } else if (touchDownTime >= 200) {
                            int currentPosition = activity.player.getCurrentPosition();
                            int duration = activity.player.getDuration();
                            // A hold of at least 200 ms that ends more than 50 px left seeks back
                            // 1000 ms, clamped at 0 (from 600 ms to 0), and plays; more than 50 px
                            // right seeks forward, clamped at the duration.
                            if (deltaX < -50) {
                                activity.player.seekTo(Math.max(currentPosition - 1000, 0));
                                activity.player.start();
                            } else if (deltaX > 50) {
                                activity.player.seekTo(Math.min(currentPosition + 1000, duration));
                                activity.player.start();
                            } else if (activity.pausedByTouch) {
                                activity.player.start();
                            }
                        }
                        // Cleared at the end of each gesture, so the next press starts from the
                        // player's own state.
                        activity.pausedByTouch = false;
                    } else if (action == MotionEvent.ACTION_MOVE && activity.pausedByTouch) {
                        float moveDeltaX = motionEvent.getX() - activity.touchDownX;
                        int currentPosition2 = activity.player.getCurrentPosition();
                        int duration2 = activity.player.getDuration();
                        if (moveDeltaX < -30) {
                            activity.player.seekTo(Math.max(currentPosition2 - 1000, 0));
                        } else if (moveDeltaX > 30) {
                            activity.player.seekTo(Math.min(currentPosition2 + 1000, duration2));
                        }
                    } else if (action != MotionEvent.ACTION_MOVE) {
                        // Actions other than down, up and move, such as cancel, return false and
                        // leave pausedByTouch as it is.
                        return false;
                    }
                } else {
                    activity.touchDownX = motionEvent.getX();
                    activity.touchDownTime = System.currentTimeMillis();
                    if (activity.player.isPlaying()) {
                        activity.player.pause();
                        activity.pausedByTouch = true;
                    }
                }
                // Consuming the down event keeps the following move and up events coming to this
                // listener.
                return true;
        }
    }
}
