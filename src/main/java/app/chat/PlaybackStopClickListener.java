/*
 * Dismisses a dialog and halts video on MessageActivity. Kind 0 pauses the main video if it is
 * playing and shows the play icon again. Any other kind removes the preview's progress runnable
 * and stops the preview video.
 */
package app.chat;

import android.app.Dialog;
import android.view.View;
import android.widget.VideoView;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

public final class PlaybackStopClickListener implements View.OnClickListener {
    public final int kind;
    public final MessageActivity activity;
    public final Dialog dialog;

    public PlaybackStopClickListener(MessageActivity activity, Dialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                this.dialog.dismiss();
                // The icon switches to play only when playback was actually paused here.
                if (activity.mainVideoView.isPlaying()) {
                    activity.mainVideoView.pause();
                    activity.previewPlayButton.setImageResource(R.drawable.ic_play);
                }
                return;
            }
            default: {
                this.dialog.dismiss();
                activity.uiHandler.removeCallbacks(activity.progressRunnable);
                // The null check lets this kind run safely when no preview video exists.
                VideoView videoView = activity.previewVideo;
                if (videoView != null) {
                    videoView.stopPlayback();
                    return;
                }
                return;
            }
        }
    }
}
