package app.chat;

import android.net.Uri;

import app.worker.ArgumentDispatchRunnable;

import ir.belnerex.resal.MessageActivity;

import java.io.File;

/**
 * Trims the activity's video to the range from startSeconds to endSeconds. Every outcome reaches
 * the callback through runOnUiThread.
 */
public final class VideoTrimTask implements Runnable {
    public final MessageActivity activity;
    public final Uri outputUri;
    public final float startSeconds;
    public final float endSeconds;
    public final File outputFile;
    public final com.bumptech.glide.manager.MultiModeCallback callback;

    public VideoTrimTask(MessageActivity messageActivity, Uri uri, float f, float f2, File file, com.bumptech.glide.manager.MultiModeCallback callback) {
        this.activity = messageActivity;
        this.outputUri = uri;
        this.startSeconds = f;
        this.endSeconds = f2;
        this.outputFile = file;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Uri uri = this.outputUri;
        float f = this.startSeconds;
        float f2 = this.endSeconds;
        File file = this.outputFile;
        com.bumptech.glide.manager.MultiModeCallback callback = this.callback;
        MessageActivity messageActivity = this.activity;
        messageActivity.getClass();
        try {
            // Seconds become ms here, so 3.25 becomes 3250. The fraction below 1 ms is truncated.
            com.bumptech.glide.MusicFiles.trimVideo(messageActivity.videoUri, uri, (long) (f * 1000.0f), (long) (f2 * 1000.0f));
            // Success is judged only by outputFile, not by outputUri. A file that exists but is
            // empty counts as failure.
            if (file.exists() && file.length() > 0) {
                messageActivity.runOnUiThread(new ArgumentDispatchRunnable(callback, 7, file));
            } else {
                messageActivity.runOnUiThread(new app.core.anim.DispatchRunnable(14, callback));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception takes a third path, separate from the empty-output case.
            messageActivity.runOnUiThread(new ArgumentDispatchRunnable(callback, 8, e));
        }
    }
}
