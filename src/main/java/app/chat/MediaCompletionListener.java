/*
 * Reacts to the end of media playback in MessageActivity, with mode chosen at construction. Mode 0
 * frees a finished sound, mode 1 resets the preview player controls, and any other mode rewinds
 * the trimmed video preview.
 */
package app.chat;

import android.media.MediaPlayer;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MessageActivity activity;
    public final int mode;

    public MediaCompletionListener(MessageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.mode) {
            case 0:
                // A released player cannot be used again, so the activity's reference to it and
                // its playing flag are cleared with it.
                mediaPlayer.release();
                activity.mediaPlayer = null;
                activity.soundPlaying = false;
                return;
            case 1:
                activity.previewPlayButton.setImageResource(R.drawable.ic_play);
                activity.seekBar.setProgress(0);
                activity.previewTimeText.setText("00:00");
                return;
            default:
                activity.isVideoPlaying = false;
                // Rewind to the start of the trimmed range
                activity.previewVideo.seekTo((int) (activity.trimRangeSeekBar.getCurrentMinValue() * 1000.0f));
        }
    }
}
