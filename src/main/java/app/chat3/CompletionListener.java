package app.chat3;

import android.media.MediaPlayer;

import ir.belnerex.resal.app.WaveView;

/**
 * End of playback (kind 1: a voice or music WaveView): the wave stops at its end and tells its
 * listener.
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final WaveView view;

    public CompletionListener(int kind, WaveView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        WaveView view = this.view;
        view.isPlaying = false;
        view.cancelProgressUpdates();
        view.currentPosition = view.totalDuration;
        view.progress = 1f;
        view.invalidate();
        if (view.listener != null) {
            view.listener.onFinished();
        }
    }
}
