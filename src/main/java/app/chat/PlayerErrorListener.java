package app.chat;

import android.util.Log;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.app.WaveView;

import player.AudioPlayerHolder;

/**
 * Routes MediaPlayer errors to one of three targets picked by type. The target must be a
 * MessageActivity for 0, an AudioPlayerHolder for 1 and a WaveView for any other value, or the
 * cast throws.
 */
public final class PlayerErrorListener implements android.media.MediaPlayer.OnErrorListener {
    public final int type;
    public final Object target;

    public PlayerErrorListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final boolean onError(android.media.MediaPlayer mediaPlayer, int i, int i2) {
        Object obj = this.target;
        switch (this.type) {
            case 0:
                MessageActivity messageActivity = (MessageActivity) obj;
                // The failed player is released and its field cleared so it is never reused.
                // Returning true marks the error as handled, so no completion callback follows.
                mediaPlayer.release();
                messageActivity.mediaPlayer = null;
                messageActivity.soundPlaying = false;
                return true;
            case 1:
                AudioPlayerHolder holder = (AudioPlayerHolder) obj;
                // Throws NullPointerException here if the target is null, before anything is
                // logged.
                holder.getClass();
                Log.e("MusicPlayer", "Error: " + i + ", " + i2);
                holder.showError("خطا در پخش موزیک");
                // Returning false makes MediaPlayer go on to call its OnCompletionListener.
                return false;
            default:
                WaveView waveView = (WaveView) obj;
                waveView.isPlaying = false;
                waveView.cancelProgressUpdates();
                return false;
        }
    }
}
