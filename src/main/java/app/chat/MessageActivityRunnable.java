/*
 * Runs one of nine timed jobs for the message screen, picked by the kind given at construction.
 * Most of them reschedule this same instance on a handler of the activity, so each loop lives
 * until its stop condition or until the handler drops it: the title alternation on
 * playbackHandler, the upload-related loops on pendingHandler, the trim-range guard on uiHandler
 * and the player progress updater on hideHandler. Case 0 runs once.
 */
package app.chat;

import app.chat.util.AppUtils;
import app.tasks.DispatchTask;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

public final class MessageActivityRunnable implements Runnable {
    public final int action;
    public final MessageActivity activity;

    public MessageActivityRunnable(MessageActivity activity, int kind) {
        this.action = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MessageActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.subtitleText.setText(activity.getString(R.string.label_online));
                return;
            case 1:
                // Alternates the title between the primary and the secondary text.
                if (activity.isPrimaryShown) {
                    String secondary = activity.secondaryText;
                    // slideOutText is handed the text to show next, so while the primary text is
                    // up the secondary one is passed and the flag flips to false.
                    AppUtils.slideOutText(activity.titleText, secondary);
                    activity.isPrimaryShown = false;
                } else {
                    String str = activity.primaryText;
                    AppUtils.slideOutText(activity.titleText, str);
                    activity.isPrimaryShown = true;
                }
                // Posts itself again every 2 seconds, so the title keeps alternating until it is
                // removed from playbackHandler.
                activity.playbackHandler.postDelayed(this, 2000L);
                return;
            case 2:
                // Cases 2 to 6 share one pattern. Each hands work to the UI thread, then repeats
                // every 500 ms only while pendingScheduled is true, so the loop ends by itself
                // once an upload clears it.
                activity.runOnUiThread(new DispatchTask(28, this));
                if (activity.pendingScheduled) {
                    activity.pendingHandler.postDelayed(this, 500L);
                    return;
                }
                return;
            case 3:
                activity.runOnUiThread(new DispatchTask(29, this));
                if (activity.pendingScheduled) {
                    activity.pendingHandler.postDelayed(this, 500L);
                    return;
                }
                return;
            case 4:
                activity.runOnUiThread(new DeferredTask(0, this));
                if (activity.pendingScheduled) {
                    activity.pendingHandler.postDelayed(this, 500L);
                    return;
                }
                return;
            case 5:
                activity.runOnUiThread(new DeferredTask(1, this));
                if (activity.pendingScheduled) {
                    activity.pendingHandler.postDelayed(this, 500L);
                    return;
                }
                return;
            case 6:
                activity.runOnUiThread(new DeferredTask(2, this));
                if (activity.pendingScheduled) {
                    activity.pendingHandler.postDelayed(this, 500L);
                    return;
                }
                return;
            case 7:
                // Keeps the preview playback inside the selected trim range.
                if (!activity.isVideoPlaying || activity.previewVideo == null) {
                    return;
                }
                int currentPosition = activity.previewVideo.getCurrentPosition();
                // The trim bar works in seconds as floats and the player in milliseconds; for
                // example a range of 1.5 to 4.0 gives 1500 and 4000.
                int currentMaxValue = (int) (activity.trimRangeSeekBar.getCurrentMaxValue() * 1000.0f);
                int currentMinValue = (int) (activity.trimRangeSeekBar.getCurrentMinValue() * 1000.0f);
                if (currentPosition >= currentMaxValue) {
                    // Reaching the end of the range loops back to its start; skipSeek keeps the
                    // bar from being moved in this same tick and is cleared right after, so the
                    // next tick, 100 ms later, updates it again.
                    activity.skipSeek = true;
                    activity.previewVideo.seekTo(currentMinValue);
                    currentPosition = currentMinValue;
                }
                if (!activity.skipSeek) {
                    activity.trimRangeSeekBar.setCurrentProgressSilent(currentPosition / 1000.0f);
                }
                activity.skipSeek = false;
                activity.uiHandler.postDelayed(this, 100L);
                return;
            default:
                // Reads the position only while playing but reposts every 500 ms either way, so
                // the seek bar and time text resume updating as soon as playback restarts.
                if (activity.mainVideoView.isPlaying()) {
                    int currentPosition2 = activity.mainVideoView.getCurrentPosition();
                    activity.seekBar.setProgress(currentPosition2);
                    activity.previewTimeText.setText(MessageActivity.formatDuration(currentPosition2));
                }
                activity.hideHandler.postDelayed(this, 500L);
                return;
        }
    }
}
