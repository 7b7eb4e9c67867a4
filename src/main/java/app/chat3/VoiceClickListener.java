/*
 * Click handler for the recording panel's buttons. Mode 0 stops the recorder through
 * finishRecording, and any other mode cancels it through reset. Neither does anything unless the
 * panel is recording.
 */
package app.chat3;

import android.view.View;

public final class VoiceClickListener implements View.OnClickListener {
    public final VoiceRecordPanel panel;
    public final int mode;

    public VoiceClickListener(VoiceRecordPanel voiceRecordPanel, int mode) {
        this.mode = mode;
        this.panel = voiceRecordPanel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VoiceRecordPanel voiceRecordPanel = this.panel;
                // finishRecording checks recording itself, but reset does not, so this check keeps
                // a click while idle from calling the recorder's cancel.
                if (voiceRecordPanel.recording) {
                    voiceRecordPanel.finishRecording();
                }
                break;
            default:
                VoiceRecordPanel voiceRecordPanel2 = this.panel;
                if (voiceRecordPanel2.recording) {
                    voiceRecordPanel2.reset();
                }
                break;
        }
    }
}
