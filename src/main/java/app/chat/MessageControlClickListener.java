package app.chat;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

/**
 * Click handler for the video preview and trim controls, with behaviour picked by type.
 */
public final class MessageControlClickListener implements View.OnClickListener {
    public final int type;
    public final MessageActivity activity;

    public MessageControlClickListener(MessageActivity messageActivity, int i) {
        this.type = i;
        this.activity = messageActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MessageActivity messageActivity = this.activity;
                if (messageActivity.mainVideoView.isPlaying()) {
                    messageActivity.mainVideoView.pause();
                    // The icon is set for the state just entered, so it always shows the opposite
                    // action.
                    messageActivity.previewPlayButton.setImageResource(R.drawable.ic_play);
                    return;
                } else {
                    messageActivity.mainVideoView.start();
                    messageActivity.previewPlayButton.setImageResource(R.drawable.ic_pause);
                    return;
                }
            case 1:
                MessageActivity messageActivity2 = this.activity;
                // Portrait clears FLAG_FULLSCREEN, and landscape sets it. The
                // branch reads the old isLandscape, which is flipped only afterwards.
                if (messageActivity2.isLandscape) {
                    messageActivity2.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    messageActivity2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    messageActivity2.orientationButton.setImageResource(R.drawable.ic_full_screen);
                } else {
                    messageActivity2.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    messageActivity2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    messageActivity2.orientationButton.setImageResource(R.drawable.ic_portrait);
                }
                messageActivity2.isLandscape = !messageActivity2.isLandscape;
                return;
            case 2:
                MessageActivity messageActivity3 = this.activity;
                messageActivity3.animatePlayerPanels(!messageActivity3.playerPanelsVisible);
                return;
            default:
                MessageActivity messageActivity4 = this.activity;
                if (messageActivity4.isVideoPlaying) {
                    messageActivity4.pausePreviewVideo();
                    return;
                }
                int currentPosition = messageActivity4.previewVideo.getCurrentPosition();
                // The seek bar works in seconds and the player in milliseconds, so a minimum of
                // 2.5 becomes 2500.
                int currentMinValue = (int) (messageActivity4.trimRangeSeekBar.getCurrentMinValue() * 1000.0f);
                int currentMaxValue = (int) (messageActivity4.trimRangeSeekBar.getCurrentMaxValue() * 1000.0f);
                // The range is half-open: a position equal to the maximum also restarts from the
                // minimum, so play never begins at the trim end.
                if (currentPosition < currentMinValue || currentPosition >= currentMaxValue) {
                    messageActivity4.previewVideo.seekTo(currentMinValue);
                }
                messageActivity4.playPreviewVideo();
                return;
        }
    }
}
