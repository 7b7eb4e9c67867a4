/*
 * Handles the music screen's player buttons against the fragment's AudioPlayerHolder. Mode 0 plays
 * or pauses the current track, mode 1 skips to the next, mode 2 goes to the previous track or
 * restarts, and any other mode scrolls the track list to the playing item.
 */
package app.chat;

import android.view.View;


import player.AudioPlayerHolder;

public final class PlayerControlListener implements View.OnClickListener {
    public final int mode;
    public final MusicFragment owner;

    public PlayerControlListener(MusicFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AudioPlayerHolder controller = this.owner.audioPlayer;
                int idx = controller.currentIndex;
                // A negative currentIndex means no track is selected, so play and pause do
                // nothing.
                if (idx >= 0) {
                    // With no player, or one that is not playing, the current index is played;
                    // otherwise playback pauses.
                    if (controller.player == null || !controller.player.isPlaying()) {
                        controller.play(idx);
                    } else {
                        controller.pause();
                    }
                    return;
                }
                return;
            case 1:
                this.owner.audioPlayer.playNext();
                return;
            case 2:
                AudioPlayerHolder controller2 = this.owner.audioPlayer;
                if (controller2.playlist.isEmpty()) {
                    return;
                }
                // Past the first three seconds "previous" restarts the current track
                if (controller2.player == null || controller2.player.getCurrentPosition() <= 3000) {
                    // Index 0 wraps to the last track; with five tracks, going back from 0 plays
                    // index 4.
                    controller2.play(controller2.currentIndex > 0
                            ? controller2.currentIndex - 1
                            : controller2.playlist.size() - 1);
                } else if (controller2.player != null) {
                    controller2.player.seekTo(0);
                    controller2.restart();
                }
                return;
            default:
                // Scrolling is skipped while no track is selected.
                int idx3 = owner.audioPlayer.currentIndex;
                if (idx3 >= 0) {
                    owner.trackList.smoothScrollToPosition(idx3);
                    return;
                }
                return;
        }
    }
}
