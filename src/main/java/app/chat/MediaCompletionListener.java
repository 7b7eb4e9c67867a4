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
        MessageActivity messageActivity = this.activity;
        switch (this.mode) {
            case 0:
                mediaPlayer.release();
                // The field is cleared right after release, so it never keeps pointing at a
                // released player.
                messageActivity.mediaPlayer = null;
                messageActivity.soundPlaying = false;
                return;
            case 1:
                // Mode 1 resets the preview controls to the start.
                messageActivity.previewPlayButton.setImageResource(R.drawable.ic_play);
                messageActivity.seekBar.setProgress(0);
                messageActivity.previewTimeText.setText("00:00");
                return;
            default:
                messageActivity.isVideoPlaying = false;
                // Rewind to the start of the trimmed range
                messageActivity.previewVideo.seekTo((int) (messageActivity.trimRangeSeekBar.getCurrentMinValue() * 1000.0f));
        }
    }
}
