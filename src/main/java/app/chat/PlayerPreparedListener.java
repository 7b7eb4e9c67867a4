package app.chat;

import ir.belnerex.resal.MessageActivity;

import player.AudioPlayerHolder;

/**
 * Prepared callback. Type 0 sets up the trim preview for a MessageActivity; any other type starts
 * playback for an AudioPlayerHolder.
 */
public final class PlayerPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    public final int type;
    public final Object target;

    public PlayerPreparedListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onPrepared(android.media.MediaPlayer mediaPlayer) {
        Object obj = this.target;
        switch (this.type) {
            case 0:
                MessageActivity messageActivity = (MessageActivity) obj;
                mediaPlayer.setLooping(true);
                messageActivity.previewVideo.seekTo(1);
                int duration = messageActivity.previewVideo.getDuration();
                // Duration is converted from ms to seconds, so 45300 becomes 45.3. Setting both
                // the maximum and the current maximum makes the selected range start out covering
                // the whole video.
                messageActivity.trimRangeSeekBar.setMaxValue(duration / 1000.0f);
                messageActivity.trimRangeSeekBar.setCurrentMaxValue(duration / 1000.0f);
                return;
            default:
                AudioPlayerHolder audioPlayerHolder = (AudioPlayerHolder) obj;
                mediaPlayer.getDuration();
                audioPlayerHolder.startPlayback();
                DeferredTask playbackTicker = (DeferredTask) audioPlayerHolder.ticker;
                // Any earlier ticker is removed before a new one is posted, so only one ticker
                // runs on the handler.
                if (playbackTicker != null) {
                    audioPlayerHolder.handler.removeCallbacks(playbackTicker);
                }
                DeferredTask playbackTicker2 = new DeferredTask(7, audioPlayerHolder);
                audioPlayerHolder.ticker = playbackTicker2;
                audioPlayerHolder.handler.post(playbackTicker2);
                return;
        }
    }
}
