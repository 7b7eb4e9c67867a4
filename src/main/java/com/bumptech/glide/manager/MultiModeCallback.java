package com.bumptech.glide.manager;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.chat.GalleryFragment;
import app.chat.ui.PermissionCallback;
import app.chat2.MediaPreviewClickListener;
import app.chat2.MessageViewHolder;
import app.chat2.OnClickDispatcher;
import app.chat3.DownloadListener;
import app.chat3.ErrorCallback;
import app.chat3.FileTransferListener;
import app.chat3.RecordCallback;
import app.chat3.TransferListener;

import ir.belnerex.resal.ChangeBackgroundActivity;
import ir.belnerex.resal.R;
import ir.belnerex.resal.app.ProgressCircleView;

import java.io.File;

/**
 * The app's callback with an owner; kind says what the owner is. 2 ChangeBackgroundActivity and 3
 * GalleryFragment wait for a permission, 4 ChatListFragment follows the socket state, 6 a
 * MediaSaveClickListener waits for a trimmed video, 19 a VoiceRecordPanel records. 9-15 follow a
 * message row's download or playback; MultiModeInsetsCallback shares that part.
 */
public final class MultiModeCallback implements PermissionCallback, DownloadListener, TransferListener, FileTransferListener,
        ErrorCallback, RecordCallback {
    public final int kind;
    public final Object owner;

    public MultiModeCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onGranted() {
        if (kind == 2) {
            ((ChangeBackgroundActivity) owner).startActivityForResult(
                    new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        } else {
            ((GalleryFragment) owner).loadMedia();
        }
    }

    @Override
    public final void onProgress(int percent) {
        progress(owner, percent);
    }

    @Override
    public final void onDownloadFailed() {
        finished(owner, false);
    }

    @Override
    public final void onDone(File file) {
        finished(owner, true);
    }

    @Override
    public final void onSaved(File file) {
        finished(owner, true);
    }

    @Override
    public final void onComplete() {
        finished(owner, true);
    }

    @Override
    public final void onFailure() {
        finished(owner, false);
    }

    @Override
    public final void onError(String message) {
        finished(owner, false);
    }

    @Override
    public final void onErrorCode(int code) {
        finished(owner, false);
    }

    @Override
    public final void onAmplitude(float amplitude) {
        // The wave view draws its own progress.
    }

    @Override
    public final void onProgress(long elapsedMillis, long totalMillis) {
        // The wave view draws its own progress.
    }

    @Override
    public final void onFinished() {
        showPlay(owner);
    }

    /**
     * Playback reached the end: the row's button shows "play" again.
     */
    public static void showPlay(Object owner) {
        View[] views = rowViews(owner);
        if (views != null) {
            ((ImageView) views[1]).setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * The progress view and the play/open button of an OnClickDispatcher's row, by its mode; null
     * for any other owner.
     */
    public static View[] rowViews(Object owner) {
        if (!(owner instanceof OnClickDispatcher)) {
            return null;
        }
        OnClickDispatcher dispatcher = (OnClickDispatcher) owner;
        MessageViewHolder holder = (MessageViewHolder) dispatcher.handler;
        switch (dispatcher.mode) {
            case 0:
                return new View[]{holder.progressUpload, holder.fileButton};
            case 1:
                return new View[]{holder.progressReceive, holder.buttonReply};
            case 2:
                return new View[]{holder.progressRetry, holder.buttonForward};
            case 3:
                return new View[]{holder.progressDownload, holder.playButton};
            case 4:
                return new View[]{holder.progressSend, holder.buttonMore};
            default:
                return new View[]{holder.progressPending, holder.buttonCopy};
        }
    }

    public static void progress(Object owner, int percent) {
        View[] views = rowViews(owner);
        if (views != null && views[0] instanceof ProgressCircleView) {
            ((ProgressCircleView) views[0]).setProgress(percent / 100f);
        }
    }

    /**
     * A download ended. On success the row's click runs again, now on the stored file: a preview
     * shows it, audio plays, a file opens.
     */
    public static void finished(Object owner, boolean ok) {
        View[] views = rowViews(owner);
        if (views != null) {
            views[0].setVisibility(View.GONE);
            views[1].setVisibility(View.VISIBLE);
            if (ok) {
                ((OnClickDispatcher) owner).onClick(views[1]);
            }
        } else if (owner instanceof MediaPreviewClickListener) {
            MediaPreviewClickListener listener = (MediaPreviewClickListener) owner;
            if (ok) {
                listener.onClick(null);
            } else {
                Toast.makeText(listener.owner.activity, listener.owner.activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
