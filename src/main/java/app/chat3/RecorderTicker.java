/*
 * A runnable with two jobs for a VoiceRecorder: mode 0 polls the recording level about every 100
 * ms and forwards the level and elapsed time to the recorder's panel, and other modes enforce the
 * 60-second limit.
 */
package app.chat3;

public final class RecorderTicker implements Runnable {
    public final int mode;
    public final VoiceRecorder recorder;

    public RecorderTicker(VoiceRecorder recorder, int mode) {
        this.mode = mode;
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                /* Get maximum amplitude */
                VoiceRecorder current = this.recorder;
                // Polling ends once recording is false or the recorder is gone, because the task
                // only re-posts itself from inside this check; an exception also ends it.
                if (current.recording && current.mediaRecorder != null) {
                    try {
                        int maxAmplitude = current.mediaRecorder.getMaxAmplitude();
                        // getMaxAmplitude reports the peak since the previous call, so a reading
                        // of 16384 maps to 0.5.
                        float amplitude = maxAmplitude / 32768.0f; /* Normalize max amplitude (assuming 16-bit) */
                        if (current.listener != null) {
                            com.bumptech.glide.manager.MultiModeCallback listener =
                                    current.listener;
                            ((VoiceRecordPanel) listener.owner).handler.post(new AmplitudeUpdater(listener, amplitude));
                            com.bumptech.glide.manager.MultiModeCallback elapsedListener = current.listener;
                            long currentTimeMillis = System.currentTimeMillis() - current.startTime;
                            ((VoiceRecordPanel) elapsedListener.owner).handler.post(new ElapsedUpdater(elapsedListener, currentTimeMillis));
                        }
                        /* Schedule next amplitude check */
                        current.handler.postDelayed(this, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            default:
                /* Check if at least 60 seconds have passed since recording started */
                VoiceRecorder recorder = this.recorder;
                // Checking both recording and elapsed time makes a stale timer harmless: after a
                // stop at 40 s and a restart at 50 s, the old task fires at 60 s, sees 10 s
                // elapsed and does nothing.
                if (recorder.recording && System.currentTimeMillis() - recorder.startTime >= 60000) {
                    com.bumptech.glide.manager.MultiModeCallback listener = recorder.listener;
                    if (listener != null) {
                        ((VoiceRecordPanel) listener.owner).handler.post(new RecordTimerTask(listener, 1));
                    }
                    recorder.stop();
                }
                break;
        }
    }
}
