/*
 * Routes seek-bar callbacks to one of four screens chosen by kind: chat-settings font size, the
 * message media dialog's video, a music fragment's audio player, or a story player. The target is
 * held as Object and cast per branch, so it must match the kind. Only user-driven progress changes
 * seek a player, so programmatic updates do not feed back into playback.
 */
package app.chat;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;

import player.AudioPlayerHolder;

import ir.belnerex.resal.ChatSettingsActivity;
import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.ShowStoryActivity;

public final class SeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;

    public SeekBarListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void onSeekStarted(android.widget.SeekBar seekBar) {
    }

    private final void onSeekEnded(android.widget.SeekBar seekBar) {
    }

    private final void onSeekIdle(android.widget.SeekBar seekBar) {
    }

    private final void onSeekReset(android.widget.SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.kind) {
            case 0:
                ChatSettingsActivity chatSettingsActivity = (ChatSettingsActivity) this.target;
                // The font size label and the applied size follow every progress change, including
                // programmatic ones.
                chatSettingsActivity.fontSizeValue.setText(progress + "");
                chatSettingsActivity.applyFontSize(progress);
                break;
            case 1:
                // The fromUser check keeps the message screen's progress updater, which calls
                // setProgress every 500 ms while playing, from seeking the video back to its own
                // position.
                if (fromUser) {
                    MessageActivity activity = (MessageActivity) this.target;
                    activity.mainVideoView.seekTo(progress);
                    activity.previewTimeText.setText(MessageActivity.formatDuration(progress));
                }
                break;
            case 2:
                if (fromUser) {
                    MusicFragment fragment = (MusicFragment) this.target;
                    AudioPlayerHolder audioPlayerHolder = fragment.audioPlayer;
                    MediaPlayer mediaPlayer = audioPlayerHolder.player;
                    // Seeks only when a MediaPlayer exists, then has the holder sync its state.
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(progress);
                        audioPlayerHolder.syncState();
                    }
                }
                break;
            default:
                if (fromUser) {
                    ((ShowStoryActivity) this.target).player.seekTo(progress);
                }
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                MessageActivity activity = (MessageActivity) this.target;
                // Cancels the pending hideRunnable for the whole drag.
                activity.hideHandler.removeCallbacks(activity.hideRunnable);
                break;
            case 2:
                break;
            default:
                ((ShowStoryActivity) this.target).isSeeking = true;
                break;
        }
    }

    @Override
    public final void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                MessageActivity activity = (MessageActivity) this.target;
                Handler handler = activity.hideHandler;
                handler.removeCallbacks(activity.hideRunnable);
                // A new MessageBackgroundTask replaces hideRunnable and is posted 3000 ms after
                // release; storing it in the field lets the next removeCallbacks find and cancel
                // it.
                handler.postDelayed(activity.hideRunnable = new MessageBackgroundTask(activity, 0), 3000L);
                break;
            case 2:
                break;
            default:
                ((ShowStoryActivity) this.target).isSeeking = false;
                break;
        }
    }
}
