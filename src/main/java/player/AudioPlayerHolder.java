/*
 * Keeps one MediaPlayer for the current playlist entry and mirrors its state into every
 * MusicFragment in listeners. play releases the old player, prepares the new track asynchronously
 * and shows it at once, and completion moves on through playNext. syncState and updateProgress
 * push the play icon, seek bar and elapsed time, and restart drives updates through the
 * DeferredTask 7 ticker on the main-thread handler.
 */
package player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.chat.MusicFragment;
import app.chat.PlayerErrorListener;
import app.chat.PlayerPreparedListener;
import ir.belnerex.resal.R;

import java.util.ArrayList;

import model.AudioTrack;

/**
 * The music player shared by the app: plays the playlist's tracks one at a time and keeps the
 * registered MusicFragments (listeners) showing the current track, its progress and play state.
 */
public final class AudioPlayerHolder {
    /**
     * Created lazily by getInstance and never cleared, so one player outlives the screens that use
     * it.
     */
    public static AudioPlayerHolder instance;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Raw list; each entry is cast to MusicFragment, so any other object here fails in play or
     * syncState.
     */
    public final ArrayList listeners = new ArrayList();
    public final ArrayList callbacks = new ArrayList();
    public ArrayList playlist = new ArrayList();
    /**
     * -1 means no track is selected; stop resets to it.
     */
    public int currentIndex = -1;
    public MediaPlayer player;
    /** The progress ticker (DeferredTask 7) while playing. */
    public Runnable ticker;

    private AudioPlayerHolder(Context context) {
        // The application context is kept so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioPlayerHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayerHolder(context);
        }
        return instance;
    }

    /** Starts track index of the playlist; playback begins once it is prepared (startPlayback). */
    public void play(int index) {
        // Out-of-range indexes, and any index on an empty playlist, are ignored.
        if (index < 0 || index >= playlist.size()) {
            return;
        }
        // The same track with a live player only resumes at its position instead of being prepared
        // again.
        if (currentIndex == index && player != null) {
            player.start();
            syncState();
            return;
        }
        release();
        currentIndex = index;
        AudioTrack track = (AudioTrack) playlist.get(index);
        player = new MediaPlayer();
        player.setOnPreparedListener(new PlayerPreparedListener(1, this));
        player.setOnErrorListener(new PlayerErrorListener(1, this));
        player.setOnCompletionListener(mp -> playNext());
        try {
            player.setDataSource(context, track.contentUri);
            player.prepareAsync();
        } catch (Exception e) {
            showError(e.getMessage());
        }
        for (Object o : listeners) {
            MusicFragment fragment = (MusicFragment) o;
            fragment.showTrack(track);
            if (fragment.adapter != null) {
                fragment.adapter.setSelectedPosition(index);
            }
        }
    }

    public void startPlayback() {
        if (player != null) {
            player.start();
        }
        syncState();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        syncState();
    }

    /** Plays on from the current position (after a seek to the start) and restarts the ticker. */
    public void restart() {
        if (player == null) {
            return;
        }
        player.start();
        if (ticker != null) {
            handler.removeCallbacks(ticker);
        }
        // The previous ticker's callbacks are removed first, so at most one ticker made here is
        // queued.
        ticker = new app.chat.DeferredTask(7, this);
        handler.post(ticker);
        syncState();
    }

    public void playNext() {
        if (!playlist.isEmpty()) {
            // Wraps around: with 3 tracks, index 2 goes to 0, and -1 after stop also goes to 0.
            play((currentIndex + 1) % playlist.size());
        }
    }

    public void stop() {
        release();
        currentIndex = -1;
    }

    private void release() {
        if (ticker != null) {
            // The ticker is taken off the handler but the field keeps it until restart replaces
            // it.
            handler.removeCallbacks(ticker);
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Shows the play/pause state and the progress in every listener. */
    public void syncState() {
        boolean playing = player != null && player.isPlaying();
        for (Object o : listeners) {
            ((MusicFragment) o).playButton.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
        }
        updateProgress();
    }

    public void updateProgress() {
        if (player == null) {
            return;
        }
        int position = player.getCurrentPosition();
        for (Object o : listeners) {
            MusicFragment fragment = (MusicFragment) o;
            fragment.seekBar.setMax(player.getDuration());
            fragment.seekBar.setProgress(position);
            // Minutes never wrap into hours: position 125000 shows "2:05" and 3725000 shows
            // "62:05".
            fragment.elapsedText.setText(String.format("%d:%02d", position / 60000, position / 1000 % 60));
        }
    }

    public void showError(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
