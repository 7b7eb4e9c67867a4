/*
 * Handles clicks on the video controls of the message screen, with the constructor type picking
 * one of four actions. These play or pause the main video, switch orientation together with
 * fullscreen, show or hide the player panels, or play or pause the trim preview. The state they
 * use lives on MessageActivity, such as isLandscape and the trim bar's range.
 */
package app.chat;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

public final class MessageControlClickListener implements View.OnClickListener {
    public final int type;
    public final MessageActivity activity;

    public MessageControlClickListener(MessageActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // The icon is chosen from the player's state before the toggle, so it shows the
                // action the next click will take.
                if (activity.mainVideoView.isPlaying()) {
                    activity.mainVideoView.pause();
                    activity.previewPlayButton.setImageResource(R.drawable.ic_play);
                    return;
                } else {
                    activity.mainVideoView.start();
                    activity.previewPlayButton.setImageResource(R.drawable.ic_pause);
                    return;
                }
            case 1:
                // Portrait clears FLAG_FULLSCREEN, and landscape sets it. The
                // branch reads the old isLandscape, which is flipped only afterwards.
                if (activity.isLandscape) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.orientationButton.setImageResource(R.drawable.ic_full_screen);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.orientationButton.setImageResource(R.drawable.ic_portrait);
                }
                activity.isLandscape = !activity.isLandscape;
                return;
            case 2:
                // Passes the inverse of playerPanelsVisible, so each click flips the panels.
                activity.animatePlayerPanels(!activity.playerPanelsVisible);
                return;
            default:
                if (activity.isVideoPlaying) {
                    activity.pausePreviewVideo();
                    return;
                }
                // The trim bar works in seconds and the player in milliseconds. A range of 2.5 to
                // 8.0 s gives 2500 to 8000 ms, so a position of 8000 or 1200 seeks back to 2500
                // before playing.
                int currentPosition = activity.previewVideo.getCurrentPosition();
                int currentMinValue = (int) (activity.trimRangeSeekBar.getCurrentMinValue() * 1000.0f);
                int currentMaxValue = (int) (activity.trimRangeSeekBar.getCurrentMaxValue() * 1000.0f);
                if (currentPosition < currentMinValue || currentPosition >= currentMaxValue) {
                    activity.previewVideo.seekTo(currentMinValue);
                }
                activity.playPreviewVideo();
                return;
        }
    }
}
