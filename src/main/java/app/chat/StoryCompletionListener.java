/*
 * Loops story playback: when the media ends, the seek bar is reset to 0 and the player is rewound
 * to the start and played again.
 */
package app.chat;

import android.media.MediaPlayer;

import ir.belnerex.resal.ShowStoryActivity;

public final class StoryCompletionListener implements MediaPlayer.OnCompletionListener {

    public final ShowStoryActivity activity;

    public StoryCompletionListener(ShowStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        activity.seekBar.setProgress(0);
        activity.player.seekTo(0);
        activity.player.start();
    }
}
