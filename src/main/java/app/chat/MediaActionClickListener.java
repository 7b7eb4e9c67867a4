package app.chat;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import app.chat.util.AppUtils;
import com.aghajari.emojiview.view.AXEmojiTextView;
import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Handles one entry of the media options popup. The kind selects the action, and every branch
 * dismisses this dialog.
 */
public final class MediaActionClickListener implements View.OnClickListener {
    public final int kind;
    public final MediaOptionsPopup options;
    public final Dialog dialog;

    public MediaActionClickListener(MediaOptionsPopup mediaOptionsPopup, Dialog dialog, int kind) {
        this.kind = kind;
        this.options = mediaOptionsPopup;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        MediaOptionsPopup mediaOptionsPopup = this.options;
        switch (this.kind) {
            case 0:
                AppUtils.saveToDownloads(mediaOptionsPopup.activity, mediaOptionsPopup.caption);
                dialog.dismiss();
                return;
            case 1:
                // Any media type other than "image" or "video" only closes the dialog.
                if (mediaOptionsPopup.mediaType.equals("image")) {
                    com.bumptech.glide.ImageFiles.openImage(mediaOptionsPopup.activity, mediaOptionsPopup.caption);
                } else if (mediaOptionsPopup.mediaType.equals("video")) {
                    com.bumptech.glide.VideoFiles.openVideo(mediaOptionsPopup.activity, mediaOptionsPopup.caption);
                }
                dialog.dismiss();
                return;
            case 2:
                // Edit (2), reply (3) and delete (default) also dismiss the popup's own dialog.
                // Save, open and share leave it open.
                MessageActivity.setReplyTarget(mediaOptionsPopup.activity, mediaOptionsPopup.position);
                dialog.dismiss();
                mediaOptionsPopup.dialog.dismiss();
                return;
            case 3:
                MessageActivity messageActivity = mediaOptionsPopup.activity;
                messageActivity.setReplyPreview(mediaOptionsPopup.position);
                dialog.dismiss();
                mediaOptionsPopup.dialog.dismiss();
                return;
            case 4:
                // Sharing copies the file into a new MediaStore entry and sends that entry's URI.
                ContentValues contentValues = new ContentValues();
                Uri uri = null;
                if (mediaOptionsPopup.mediaType.equals("image")) {
                    contentValues.put("_display_name", "shared_image.jpg");
                    contentValues.put("mime_type", "image/jpeg");
                    contentValues.put("relative_path", Environment.DIRECTORY_PICTURES);
                    uri = mediaOptionsPopup.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else if (mediaOptionsPopup.mediaType.equals("video")) {
                    contentValues.put("_display_name", "shared_video.mp4");
                    contentValues.put("mime_type", "video/mp4");
                    contentValues.put("relative_path", Environment.DIRECTORY_MOVIES);
                    uri = mediaOptionsPopup.activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                }
                try {
                    OutputStream openOutputStream = mediaOptionsPopup.activity.getContentResolver().openOutputStream(uri);
                    try {
                        try (FileInputStream fileInputStream = new FileInputStream(mediaOptionsPopup.file)) {
                            // Copies 1024 bytes at a time until read returns 0 or -1.
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = fileInputStream.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                openOutputStream.write(buffer, 0, read);
                            }
                        }
                        if (openOutputStream != null) {
                            openOutputStream.close();
                        }
                    } catch (Throwable th) {
                        // If the copy fails, the output stream is still closed. A close error is
                        // attached as suppressed before the original is rethrown.
                        if (openOutputStream != null) {
                            try {
                                openOutputStream.close();
                            } catch (Throwable closeError) {
                                th.addSuppressed(closeError);
                            }
                        }
                        throw th;
                    }
                } catch (IOException e) {
                    // A failed copy removes the half-written entry, says so and shares nothing.
                    e.printStackTrace();
                    mediaOptionsPopup.activity.getContentResolver().delete(uri, null, null);
                    Toast.makeText(mediaOptionsPopup.activity, R.string.error, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                if (mediaOptionsPopup.mediaType.equals("image")) {
                    intent.setType("image/*");
                } else if (mediaOptionsPopup.mediaType.equals("video")) {
                    intent.setType("video/*");
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                AXEmojiTextView captionField = mediaOptionsPopup.captionView;
                // The caption is added as EXTRA_TEXT only when the field exists and holds
                // non-empty text.
                if (captionField != null && captionField.getText() != null && !mediaOptionsPopup.captionView.getText().toString().isEmpty()) {
                    intent.putExtra(Intent.EXTRA_TEXT, mediaOptionsPopup.captionView.getText().toString());
                }
                Context context = mediaOptionsPopup.activity;
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_video)));
                dialog.dismiss();
                return;
            default:
                // Any kind above 4 asks to delete the message at position.
                mediaOptionsPopup.activity.showDeleteDialog(mediaOptionsPopup.position);
                dialog.dismiss();
                mediaOptionsPopup.dialog.dismiss();
                return;
        }
    }
}
