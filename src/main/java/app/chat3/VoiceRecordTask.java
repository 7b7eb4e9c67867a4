/*
 * Runnable steps for VoiceRecordPanel's overlay animations, chosen by mode. Mode 0 runs when
 * hideOverlay's fade ends and restores the idle layout. Mode 1 scales the cancel icon back to
 * normal size. Mode 2, posted by show, fades the hint layout out and chains mode 3, which hides
 * that layout and fades the overlay in.
 */
package app.chat3;

import android.view.View;
import android.widget.ImageView;

public final class VoiceRecordTask implements Runnable {
    public final VoiceRecordPanel panel;
    public final int mode;

    public VoiceRecordTask(VoiceRecordPanel voiceRecordPanel, int mode) {
        this.mode = mode;
        this.panel = voiceRecordPanel;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VoiceRecordPanel voiceRecordPanel = this.panel;
                // This runs as hideOverlay's end action, after the fade.
                voiceRecordPanel.overlay.setVisibility(View.GONE);
                // Resetting the wave and the "00:00" timer leaves nothing from the last recording
                // for the next show.
                voiceRecordPanel.waveView.reset();
                voiceRecordPanel.setElapsedTime(0L);
                View view = voiceRecordPanel.sendButton;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    // Scale goes back to 1 so that a later show starts from normal size.
                    voiceRecordPanel.sendButton.setScaleX(1.0f);
                    voiceRecordPanel.sendButton.setScaleY(1.0f);
                }
                ImageView imageView = voiceRecordPanel.lockIcon;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                    voiceRecordPanel.lockIcon.setScaleX(1.0f);
                    voiceRecordPanel.lockIcon.setScaleY(1.0f);
                }
                ImageView imageView2 = voiceRecordPanel.cancelIcon;
                if (imageView2 != null) {
                    imageView2.setVisibility(View.GONE);
                    voiceRecordPanel.cancelIcon.clearColorFilter();
                }
                View view2 = voiceRecordPanel.hintText;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                }
                View view3 = voiceRecordPanel.hintLayout;
                if (view3 != null) {
                    view3.setVisibility(View.VISIBLE);
                    // The hint layout comes back from alpha 0 to 1 over 150 ms.
                    voiceRecordPanel.hintLayout.setAlpha(0.0f);
                    voiceRecordPanel.hintLayout.animate().alpha(1.0f).setDuration(150L).start();
                    break;
                }
                break;
            case 1:
                // Unlike mode 0, this mode uses cancelIcon without a null check.
                this.panel.cancelIcon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                break;
            case 2:
                VoiceRecordPanel voiceRecordPanel2 = this.panel;
                // The overlay fade-in waits for this 150 ms fade to end, because mode 3 runs as
                // its end action.
                voiceRecordPanel2.hintLayout.animate().alpha(0.0f).setDuration(150L).withEndAction(new VoiceRecordTask(voiceRecordPanel2, 3)).start();
                break;
            default:
                VoiceRecordPanel voiceRecordPanel3 = this.panel;
                voiceRecordPanel3.hintLayout.setVisibility(View.GONE);
                voiceRecordPanel3.overlay.animate().alpha(1.0f).setDuration(150L).start();
                break;
        }
    }
}
