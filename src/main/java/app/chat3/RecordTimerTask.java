/*
 * Runnable for recording time limits, acting on the VoiceRecordPanel that owns the held
 * MultiModeCallback. Mode 0 starts the elapsed-time ticks. Any other mode shows a maximum-duration
 * toast and finishes the recording.
 */
package app.chat3;

import android.widget.Toast;

import app.chat.DeferredTask;

import com.bumptech.glide.manager.MultiModeCallback;

public final class RecordTimerTask implements Runnable {
    public final MultiModeCallback holder;
    public final int mode;

    public RecordTimerTask(MultiModeCallback holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VoiceRecordPanel voiceRecordPanel = (VoiceRecordPanel) this.holder.owner;
                voiceRecordPanel.startTime = System.currentTimeMillis();
                DeferredTask deferredTask = new DeferredTask(8, voiceRecordPanel);
                // The task is kept on the panel so that hideOverlay and ToastOrSendTask can take
                // it off the handler with removeCallbacks. startTime is set first, so it is in
                // place before the task is posted.
                voiceRecordPanel.tickRunnable = deferredTask;
                voiceRecordPanel.handler.post(deferredTask);
                return;
            default:
                VoiceRecordPanel voiceRecordPanel2 = (VoiceRecordPanel) this.holder.owner;
                Toast.makeText(voiceRecordPanel2.activity, "Maximum duration reached", Toast.LENGTH_SHORT).show();
                voiceRecordPanel2.finishRecording();
                return;
        }
    }
}
