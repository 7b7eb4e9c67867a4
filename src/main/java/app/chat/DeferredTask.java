/*
 * Runs one of several small jobs, chosen by mode, against a target object that each branch casts
 * to the type it needs. Modes 0 to 14 have their own cases and any other value counts as an RPC
 * timeout. Some branches keep running by posting this same task again: modes 3 and 8 always repost
 * on a delay, modes 7 and 9 only while playback goes on, and mode 5 reposts on the next animation
 * frame while a drag still needs to scroll. The other branches do their work once and return,
 * including the socket events, the fast-scroller fade, the toolbar menu and the text-field icon
 * click.
 */
package app.chat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.VideoView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import app.chat.util.AppUtils;
import app.chat3.RecordCallback;
import app.chat3.SocketManager;
import app.chat3.VoiceRecordPanel;
import ir.belnerex.resal.ShowStoryActivity;
import ir.belnerex.resal.app.WaveView;
import player.AudioPlayerHolder;
import pager.EmojiViewPager;
import itemtouch.ItemTouchHelper;
import h0.FastScroller;
import rpc.Callback;
import widget.StateDrawableView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeferredTask implements Runnable {
    /**
     * Picks the branch of run(). It must match the runtime type of target, or the cast in that
     * branch throws ClassCastException.
     */
    public final int mode;

    /**
     * Cast in run() to the type the current mode needs. It is never reassigned, so a reposting
     * branch keeps working on the same object.
     */
    public final Object target;

    public DeferredTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = target;
        switch (mode) {
            case 0:
                // Modes 0 to 2 (the video, music and file upload timers) do the same thing: tell
                // the peer of the target's chat that a file is being sent.
                MessageActivityRunnable videoUpload = (MessageActivityRunnable) obj;
                JSONObject videoRequest = new JSONObject();
                try {
                    videoRequest.put("guid_id", videoUpload.activity.guidId);
                    AppUtils.putLoginTokens(videoUpload.activity, videoRequest);
                    SocketManager.getInstance(videoUpload.activity).emit("sending file", videoRequest);
                    return;
                } catch (JSONException e) {
                    // A JSON failure is rethrown unchecked, so it leaves run() and the "sending
                    // file" event is not emitted.
                    throw new RuntimeException(e);
                }
            case 1:
                MessageActivityRunnable musicUpload = (MessageActivityRunnable) obj;
                JSONObject musicRequest = new JSONObject();
                try {
                    musicRequest.put("guid_id", musicUpload.activity.guidId);
                    AppUtils.putLoginTokens(musicUpload.activity, musicRequest);
                    SocketManager.getInstance(musicUpload.activity).emit("sending file", musicRequest);
                    return;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            case 2:
                MessageActivityRunnable fileUpload = (MessageActivityRunnable) obj;
                JSONObject fileRequest = new JSONObject();
                try {
                    fileRequest.put("guid_id", fileUpload.activity.guidId);
                    AppUtils.putLoginTokens(fileUpload.activity, fileRequest);
                    SocketManager.getInstance(fileUpload.activity).emit("sending file", fileRequest);
                    return;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            case 3:
                ShowStoryActivity showStoryActivity = (ShowStoryActivity) obj;
                // The seek bar follows the video only while not paused and while a player exists.
                // The 100 ms repost below happens either way, so the loop keeps running until the
                // task is removed from the handler.
                if (!showStoryActivity.paused) {
                    VideoView videoView = showStoryActivity.player;
                    if (videoView != null) {
                        showStoryActivity.seekBar.setProgress(videoView.getCurrentPosition());
                    }
                }
                showStoryActivity.handler.postDelayed(this, 100);
                return;
            case 4:
                FastScroller fastScroller = (FastScroller) obj;
                int animationState = fastScroller.animationState;
                ValueAnimator valueAnimator = fastScroller.animator;
                // State 1 has its running animator cancelled before reuse. State 2 goes on without
                // cancelling. Any other state returns and leaves the scroller unchanged.
                if (animationState != 1) {
                    if (animationState != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                fastScroller.animationState = 3;
                // The new animation starts from the current animated value and runs to 0 over 500
                // ms, so a cancelled animation carries on from where it stopped instead of
                // jumping.
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            case 5:
                ItemTouchHelper touchHelper = (ItemTouchHelper) obj;
                // Auto-scroll only runs while an item is being dragged. Without a selected item
                // the task ends and is not posted again.
                if (touchHelper.selected != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long startTime = touchHelper.dragScrollStartTime;
                    // Long.MIN_VALUE means no drag-scroll is in progress, so elapsed is 0 on the
                    // first scrolling frame and then grows, which lets interpolateScroll change
                    // its step as time passes.
                    long elapsed = startTime != Long.MIN_VALUE ? currentTimeMillis - startTime : 0L;
                    RecyclerView.LayoutManager layoutManager = touchHelper.recyclerView.getLayoutManager();
                    // The rect is created once and then reused on every frame.
                    if (touchHelper.tmpRect == null) {
                        touchHelper.tmpRect = new Rect();
                    }
                    View view = touchHelper.selected.itemView;
                    Rect rect = touchHelper.tmpRect;
                    RecyclerView recyclerView = touchHelper.recyclerView;
                    if (recyclerView == null) {
                        rect.set(0, 0, 0, 0);
                    } else {
                        // The item's decoration insets are added to its edges in the overshoot
                        // checks below.
                        layoutManager.calculateItemDecorationsForChild(view, rect);
                    }
                    int scrollX = 0;
                    if (layoutManager.canScrollHorizontally()) {
                        // Worked example: initialTouchX 40 and dx -60 give x = -20. With a left
                        // inset of 0 and left padding of 8 the overshoot is -28, so a scroll of 28
                        // px to the left is requested.
                        int x = (int) (touchHelper.initialTouchX + touchHelper.dx);
                        int paddingLeft = (x - touchHelper.tmpRect.left) - touchHelper.recyclerView.getPaddingLeft();
                        float horizontalDelta = touchHelper.dx;
                        if (horizontalDelta < 0.0f && paddingLeft < 0) {
                            scrollX = paddingLeft;
                        } else {
                            if (horizontalDelta > 0.0f) {
                                // Dragging right measures how far the item's right edge plus its
                                // inset passes the padded right edge. An edge that stays inside
                                // gives 0.
                                scrollX = (x + touchHelper.selected.itemView.getWidth()) + touchHelper.tmpRect.right;
                                int width = touchHelper.recyclerView.getWidth();
                                int rightEdge = width - touchHelper.recyclerView.getPaddingRight();
                                int rightOverflow = scrollX - rightEdge;
                                if (rightOverflow <= 0) {
                                    rightOverflow = 0;
                                }
                                scrollX = rightOverflow;
                            }
                        }
                    }
                    int scrollY = 0;
                    if (layoutManager.canScrollVertically()) {
                        // The vertical check mirrors the horizontal one, using dy and the top and
                        // bottom edges, insets and padding.
                        int x2 = (int) (touchHelper.initialTouchY + touchHelper.dy);
                        int paddingTop = (x2 - touchHelper.tmpRect.top) - touchHelper.recyclerView.getPaddingTop();
                        float verticalDelta = touchHelper.dy;
                        if (verticalDelta < 0.0f && paddingTop < 0) {
                            scrollY = paddingTop;
                        } else {
                            if (verticalDelta > 0.0f) {
                                int height = (x2 + touchHelper.selected.itemView.getHeight()) + touchHelper.tmpRect.bottom;
                                int height2 = touchHelper.recyclerView.getHeight();
                                int paddingBottom = height2 - touchHelper.recyclerView.getPaddingBottom();
                                int bottomOverflow = height - paddingBottom;
                                if (bottomOverflow > 0) {
                                    scrollY = bottomOverflow;
                                }
                            }
                        }
                    }
                    if (scrollX != 0) {
                        RecyclerView list = touchHelper.recyclerView;
                        int width2 = touchHelper.selected.itemView.getWidth();
                        touchHelper.recyclerView.getWidth();
                        // The raw overshoot is passed with the item size and the elapsed time, and
                        // the callback returns the scroll step actually used.
                        scrollX = touchHelper.callback.interpolateScroll(list, width2, scrollX, elapsed);
                    }
                    if (scrollY != 0) {
                        RecyclerView list2 = touchHelper.recyclerView;
                        int height3 = touchHelper.selected.itemView.getHeight();
                        touchHelper.recyclerView.getHeight();
                        scrollY = touchHelper.callback.interpolateScroll(list2, height3, scrollY, elapsed);
                    }
                    // When neither axis needs scrolling, the start time is reset so that the next
                    // drag-scroll starts its timer afresh.
                    if (scrollX == 0 && scrollY == 0) {
                        touchHelper.dragScrollStartTime = Long.MIN_VALUE;
                        return;
                    }
                    if (touchHelper.dragScrollStartTime == Long.MIN_VALUE) {
                        touchHelper.dragScrollStartTime = currentTimeMillis;
                    }
                    // The scroll can leave the dragged item over a different position, so
                    // moveIfNecessary checks for a swap right after.
                    touchHelper.recyclerView.scrollBy(scrollX, scrollY);
                    RecyclerView.ViewHolder selected = touchHelper.selected;
                    if (selected != null) {
                        touchHelper.moveIfNecessary(selected);
                    }
                    // Removing scrollRunnable before posting keeps at most one copy pending, so
                    // frames do not stack up. This task then runs again on the next animation
                    // frame.
                    touchHelper.recyclerView.removeCallbacks(touchHelper.scrollRunnable);
                    touchHelper.recyclerView.postOnAnimation(this);
                    return;
                }
                return;
            case 6:
                ((StaggeredGridLayoutManager) obj).invalidateSpanAssignments();
                return;
            case 7:
                AudioPlayerHolder audioPlayerHolder = (AudioPlayerHolder) obj;
                MediaPlayer mediaPlayer = audioPlayerHolder.player;
                // Progress is refreshed every 250 ms only while the player exists and is playing.
                // Once playback stops the chain ends, and the task must be posted again to restart
                // it.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    audioPlayerHolder.updateProgress();
                    audioPlayerHolder.handler.postDelayed(this, 250L);
                    return;
                }
                return;
            case 8:
                long currentTimeMillis2 = System.currentTimeMillis();
                VoiceRecordPanel voiceRecordPanel = (VoiceRecordPanel) obj;
                // Elapsed time is worked out from startTime on each tick instead of being counted
                // up, so a late tick does not drift. The task is reposted every 100 ms with no
                // stop condition here.
                voiceRecordPanel.setElapsedTime(currentTimeMillis2 - voiceRecordPanel.startTime);
                voiceRecordPanel.handler.postDelayed(this, 100L);
                return;
            case 9:
                WaveView waveView = (WaveView) obj;
                MediaPlayer mediaPlayer2 = waveView.player;
                if (mediaPlayer2 != null && waveView.isPlaying) {
                    waveView.currentPosition = mediaPlayer2.getCurrentPosition();
                    long duration = waveView.totalDuration;
                    // Progress is a fraction, e.g. position 3000 of duration 12000 gives 0.25. A
                    // zero or negative duration skips the update and the listener call, but the
                    // 100 ms repost still happens while playing.
                    if (duration > 0) {
                        waveView.progress = ((float) waveView.currentPosition) / ((float) duration);
                        waveView.postInvalidateOnAnimation();
                        RecordCallback recordCallback = waveView.listener;
                        if (recordCallback != null) {
                            recordCallback.onProgress(waveView.currentPosition, waveView.totalDuration);
                        }
                    }
                    waveView.handler.postDelayed(this, 100);
                    return;
                }
                return;
            case 10:
                StateDrawableView stateDrawableView = (StateDrawableView) obj;
                stateDrawableView.hoverRunnable = null;
                stateDrawableView.drawableStateChanged();
                return;
            case 11:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) obj;
                // The keyboard is requested only while the field has focus.
                if (searchAutoComplete.hasFocus()) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchAutoComplete, 0);
                    return;
                }
                return;
            case 12:
                // Either the menu view or its presenter may be null, and then nothing is shown.
                ((Toolbar) obj).showOverflowMenu();
                return;
            case 13:
                EmojiViewPager viewPager = (EmojiViewPager) obj;
                viewPager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
                viewPager.populate();
                return;
            case 14:
                // performClick runs the end icon's click action as if it had been tapped, and
                // jumpDrawablesToCurrentState makes its drawables jump to their current state
                // without animating.
                View view3 = ((TextInputLayout) obj).findViewById(com.google.android.material.R.id.text_input_end_icon);
                view3.performClick();
                view3.jumpDrawablesToCurrentState();
                return;
            default:
                // The callback is failed with an IOException whose message is TIMEOUT. The warning
                // is logged only when tryFail returns true.
                IOException timeout = new IOException("TIMEOUT");
                if (((Callback) obj).tryFail(timeout)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
        }
    }
}
