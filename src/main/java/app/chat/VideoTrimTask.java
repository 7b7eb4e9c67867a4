/*
 * Trims the activity's current video between two times given in seconds, wherever run is called,
 * then reports to callback on the UI thread. It sends code 7 with the output file on success, 14
 * when the file is missing or empty, and 8 with the exception on failure.
 */
package app.chat;

import android.net.Uri;

import app.worker.ArgumentDispatchRunnable;

import ir.belnerex.resal.MessageActivity;

import java.io.File;

public final class VideoTrimTask implements Runnable {
    public final MessageActivity activity;
    public final Uri outputUri;
    public final float startSeconds;
    public final float endSeconds;
    public final File outputFile;
    public final com.bumptech.glide.manager.MultiModeCallback callback;

    public VideoTrimTask(MessageActivity activity, Uri outputUri, float startSeconds, float endSeconds, File outputFile, com.bumptech.glide.manager.MultiModeCallback callback) {
        this.activity = activity;
        this.outputUri = outputUri;
        this.startSeconds = startSeconds;
        this.endSeconds = endSeconds;
        this.outputFile = outputFile;
        this.callback = callback;
    }

    @Override
    public final void run() {
        activity.getClass();
        try {
            // Seconds become milliseconds and the cast truncates, so 1.5 gives 1500 and 2.0004
            // gives 2000.
            com.bumptech.glide.MusicFiles.trimVideo(activity.videoUri, outputUri, (long) (startSeconds * 1000.0f), (long) (endSeconds * 1000.0f));
            // Success is judged by outputFile having bytes, not by trimVideo returning, so an
            // empty file takes the failure path without any exception.
            if (outputFile.exists() && outputFile.length() > 0) {
                activity.runOnUiThread(new ArgumentDispatchRunnable(callback, 7, outputFile));
            } else {
                activity.runOnUiThread(new app.core.anim.DispatchRunnable(14, callback));
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new ArgumentDispatchRunnable(callback, 8, e));
        }
    }
}
