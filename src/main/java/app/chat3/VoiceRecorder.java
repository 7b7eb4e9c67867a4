/*
 * Records microphone audio to a file and informs a VoiceRecordPanel's handler about start, failure
 * and the finished path. start prepares the MediaRecorder, sets recording and startTime, and then
 * posts a level-polling RecorderTicker and a 60-second auto-stop to handler, which must be set
 * before start. stop ends the take and passes the file path on, while cancel ends it and deletes
 * the file without notifying anyone. The recording flag makes a repeated start call, and a stop or
 * cancel call while idle, do nothing.
 */
package app.chat3;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public final class VoiceRecorder {
    public MediaRecorder mediaRecorder;
    public Handler handler;
    public String outputPath;
    public boolean recording;
    public long startTime;
    public com.bumptech.glide.manager.MultiModeCallback listener;
    /**
     * Kept so that stop and cancel can remove the pending poll; the auto-stop task is not kept and
     * relies on its own checks.
     */
    public RecorderTicker tickTask;

    public final void cancel() {
        if (recording) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
				/* stop() failures are ignored */
            }
            // The flag is cleared before callbacks are removed, so any poll that still runs sees
            // it and does not re-post.
            recording = false;
            /* Delete partial file */
            if (outputPath != null) {
                File file = new File(outputPath);
                if (file.exists()) {
                    // Unlike stop, cancel tells no listener about the ended take.
                    file.delete();
                }
            }
            /* Stop callbacks */
            if (tickTask != null) {
                handler.removeCallbacks(tickTask);
            }
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaRecorder = null;
            }
        }
    }

    public final void start(String outputPath) {
        com.bumptech.glide.manager.MultiModeCallback listener = this.listener;
        if (recording) {
            return;
        }
        this.outputPath = outputPath;
        /* Initialize MediaRecorder */
        mediaRecorder = new MediaRecorder();
        /* Use microphone source */
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        /* Format: AAC in .mp4 container */
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncodingBitRate(96000);
        /* Set the file to write to */
        mediaRecorder.setOutputFile(this.outputPath);
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            // recording and startTime are set only after start succeeds, so a failed prepare
            // leaves the recorder idle and able to start again.
            recording = true;
            startTime = System.currentTimeMillis();
            /* Notify listener that recording started */
            if (listener != null) {
                ((VoiceRecordPanel) listener.owner).handler.post(new RecordTimerTask(listener, 0));
            }
            /* Start amplitude polling */
            tickTask = new RecorderTicker(this, 0);
            handler.post(tickTask);
            /* Schedule auto-stop after 60 seconds */
            handler.postDelayed(new RecorderTicker(this, 1), 60000);
        } catch (IOException e) {
            e.printStackTrace();
            /* Notify listener of failure */
            if (listener != null) {
                ((VoiceRecordPanel) listener.owner).handler.post(new ToastOrSendTask(listener, "Failed to start recording: " + e.getMessage(), 0));
            }
            /* Clean up */
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mediaRecorder = null;
            }
        } catch (RuntimeException e) {
            // A busy microphone or a bad state: the recorder is freed and the caller reports it.
            mediaRecorder.release();
            mediaRecorder = null;
            throw e;
        }
    }

    public final void stop() {
        if (recording) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example when it is called right after start.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
				/* If stop() fails, proceed anyway */
            }
            recording = false;
            /* Notify listener with the output file path */
            com.bumptech.glide.manager.MultiModeCallback listener = this.listener;
            if (listener != null) {
                // ToastOrSendTask mode 1 carries the output path, whereas mode 0 in start carries
                // an error text.
                String path = outputPath;
                ((VoiceRecordPanel) listener.owner).handler.post(new ToastOrSendTask(listener, path, 1));
            }
            /* Stop amplitude polling */
            if (tickTask != null) {
                handler.removeCallbacks(tickTask);
            }
            if (mediaRecorder != null) {
                try {
                    // release comes after stop, and the field is nulled so that the polling check
                    // sees no recorder.
                    mediaRecorder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaRecorder = null;
            }
        }
    }
}
