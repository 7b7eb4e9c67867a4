/*
 * Starts playback once a MediaPlayer is prepared. Mode 0 sets up the message screen's video
 * preview: the seek bar range, the duration text, playback start and a delayed hide runnable. Any
 * other mode serves the story screen. It starts a ColorExtractTask on a video path from the socket
 * server, sizes the seek bar, schedules a deferred task and starts the player.
 */
package app.chat;

import android.media.MediaPlayer;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.ShowStoryActivity;

import java.util.Locale;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity activityRef;

    public VideoPreparedListener(androidx.appcompat.app.AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activityRef = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.mode) {
            case 0:
                MessageActivity activity = (MessageActivity)this.activityRef;
                // The seek bar counts in milliseconds, the same unit as the seek positions set by
                // MessageTouchListener.
                activity.seekBar.setMax(activity.mainVideoView.getDuration());
                // Duration is floored to whole seconds; 3,725,000 ms gives 3725 s, which is 62
                // minutes and 5 seconds.
                int totalSeconds = activity.mainVideoView.getDuration() / 1000;
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;
                String durationText;
                // An hour or more adds an hours field, so 62 minutes shows as 01:02:05, while 125
                // s shows as 02:05.
                if (minutes >= 60) {
                    durationText = String.format(Locale.getDefault(), "%02d:%02d:%02d", new Object[]{Integer.valueOf(minutes / 60), Integer.valueOf(minutes % 60), Integer.valueOf(seconds)});
                } else {
                    durationText = String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
                }
                activity.previewDurationText.setText(durationText);
                activity.mainVideoView.start();
                // MessageActivityRunnable mode 8 runs 500 ms after playback starts.
                activity.hideHandler.postDelayed(new MessageActivityRunnable(activity, 8), 500);
                return;
            default:
                int i = ShowStoryActivity.storyIndex;
                ShowStoryActivity showStoryActivity = (ShowStoryActivity)this.activityRef;
                androidx.fragment.app.MultiModeInsetsCallback callback = new androidx.fragment.app.MultiModeInsetsCallback(10, showStoryActivity);
                app.chat3.ColorExtractTask colorHolder = new app.chat3.ColorExtractTask();
                colorHolder.callback = callback;
                // The address is the socket server's base URL plus a fixed upload path.
                colorHolder.execute(new String[]{socket.SocketProvider.url() + "/upload/resal.mp4"});
                showStoryActivity.seekBar.setMax(showStoryActivity.player.getDuration());
                // DeferredTask mode 3 runs 100 ms later, after the seek bar already has its range.
                showStoryActivity.handler.postDelayed(new DeferredTask(3, showStoryActivity), 100L);
                showStoryActivity.player.start();
                return;
        }
    }
}
