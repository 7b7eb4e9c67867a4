package app.chat2;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.chat.GalleryFragment;
import app.chat.MediaItem;
import app.chat3.FileInfo;

import com.bumptech.glide.manager.MultiModeCallback;

import core.AttachmentSheet;

/**
 * What item is picks the action: a gallery tile (MediaItem) opens the send preview, an option of
 * the attachment sheet (FileInfo) switches its page, and a message row (MessageViewHolder, kind 2)
 * hides the keyboard.
 */
public final class MediaClickListener implements View.OnClickListener {
    public final Object adapter;
    public final Object item;
    public final int kind;

    public MediaClickListener(Object adapter, Object item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (item instanceof MediaItem) {
            GalleryFragment gallery = (GalleryFragment) ((MultiModeCallback) ((AttachmentAdapter) adapter).fragment).owner;
            gallery.dialogRef.activity.showVideoPreview(((MediaItem) item).uri);
        } else if (item instanceof FileInfo) {
            ((AttachmentSheet) ((AttachmentAdapter) adapter).fragment).showPage(((FileInfo) item).path);
        } else {
            Activity activity = ((MessageAdapter) adapter).contextActivity;
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
