/*
 * Click handler that either opens a video preview from the media options popup (kind 0) or sends
 * the attachment picked in MessageActivity's preview (any other kind). target is cast according to
 * kind: MediaOptionsPopup for kind 0, MessageActivity otherwise. Sending first stops the preview's
 * playback and its progress updates. A non-video URI is then sent as an image. A video is trimmed
 * first when the seek bar selection differs from the full clip; otherwise, if it is no larger than
 * 10 MB, a cached copy is sent.
 */
package app.chat;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import app.chat.util.AppUtils;
import common.AttributeReader;
import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;
import ir.belnerex.resal.app.RangeSeekBar;

import java.io.File;

public final class MediaSendClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Uri uri;
    public final Dialog dialog;

    public MediaSendClickListener(Object target, Uri uri, Dialog dialog, int kind) {
        this.kind = kind;
        this.target = target;
        this.uri = uri;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MediaOptionsPopup mediaOptionsPopup = (MediaOptionsPopup) this.target;
                mediaOptionsPopup.activity.showVideoPreview(this.uri);
                this.dialog.dismiss();
                mediaOptionsPopup.dialog.dismiss();
                return;
            default:
                MessageActivity messageActivity = (MessageActivity) this.target;
                // Stopping the progress runnable and playback before sending keeps the preview
                // from updating while the message goes out.
                messageActivity.uiHandler.removeCallbacks(messageActivity.progressRunnable);
                VideoView videoView = messageActivity.previewVideo;
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                Uri uri = this.uri;
                boolean isVideoUri = AppUtils.isVideoUri(messageActivity, uri);
                Dialog dialog = this.dialog;
                if (!isVideoUri) {
                    try {
                        // The URI's content is copied into the cache so the message is built from
                        // a local file. The name is the last segment of the URI path; for example,
                        // /picker/12/photo.jpg gives photo.jpg.
                        File cachedFile = AppUtils.copyUriToCache(messageActivity, uri);
                        String path = uri.getPath().toString();
                        messageActivity.sendImageMessage(cachedFile, path != null ? new File(path).getName() : "image.jpg", messageActivity.previewEditText);
                    } catch (Exception e) {
                        // Failures are rethrown unchecked, which skips the dismiss and the sheet
                        // close below.
                        throw new RuntimeException(e);
                    }
                    dialog.dismiss();
                    messageActivity.attachSheet.close();
                    return;
                }
                try {
                    RangeSeekBar rangeSeekBar = messageActivity.trimRangeSeekBar;
                    // Trimming is considered only when the seek bar exists and a positive duration
                    // is known.
                    if (rangeSeekBar != null && messageActivity.videoDurationMs > 0) {
                        float currentMinValue = rangeSeekBar.getCurrentMinValue();
                        float currentMaxValue = messageActivity.trimRangeSeekBar.getCurrentMaxValue();
                        // Seek bar values are in seconds, so the millisecond duration is divided
                        // by 1000. For example, 12500 ms gives 12.5 s, and a selection from 0.0 to
                        // 12.45 counts as the full clip because both ends are within 0.1 s.
                        float durationSeconds = messageActivity.videoDurationMs / 1000.0f;
                        // The selection differs from the full clip, so the video is trimmed before sending
                        if (currentMinValue > 0.1f || Math.abs(currentMaxValue - durationSeconds) > 0.1f) {
                            // The trim path returns here without dismissing the dialog or closing
                            // the sheet.
                            MessageActivity.trimAndSendVideo(messageActivity, new com.bumptech.glide.manager.MultiModeCallback(6, this));
                            return;
                        }
                    }
                    // 10485760 bytes is 10 × 1024 × 1024. A larger untrimmed video is refused with
                    // a toast, and the dialog stays open.
                    if (AppUtils.getFileSize(messageActivity, messageActivity.videoUri) > 10485760L) {
                        AttributeReader.showToast(messageActivity, messageActivity.getString(R.string.file_too_large));
                        return;
                    } else {
                        // The copy reads videoUri, the activity's stored video, rather than the
                        // uri this listener was created with, which only decided whether to take
                        // the video path.
                        File cachedFile = AppUtils.copyUriToCache(messageActivity, messageActivity.videoUri);
                        String path = messageActivity.videoUri.getPath().toString();
                        messageActivity.sendVideoMessage(cachedFile, path != null ? new File(path).getName() : "image.jpg", messageActivity.previewEditText);
                        dialog.dismiss();
                        messageActivity.attachSheet.close();
                        return;
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
        }
    }
}
