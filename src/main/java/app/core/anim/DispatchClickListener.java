/*
 * Builds one Intent per click and starts it from the clicked view's context. Kind 3 picks the
 * camera intent, and any other kind picks the document-viewing one, which needs item to be a
 * MediaFileEntry.
 */
package app.core.anim;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import app.chat.MediaFileEntry;

/**
 * Kind 3: the gallery's camera tile opens the camera; new photos show in the gallery. Kind 2: a
 * DocumentAdapter row opens its document in another app.
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object adapter;
    public final Object item;

    /**
     * This constructor leaves item null, so it suits only kind 3, whose branch never reads item.
     */
    public DispatchClickListener(int kind, Object adapter) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = null;
    }

    public DispatchClickListener(Object adapter, int kind, Object item) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        if (kind == 3) {
            intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        } else {
            MediaFileEntry entry = (MediaFileEntry) item;
            intent = new Intent(Intent.ACTION_VIEW);
            // The URI is the external files collection with entry.id appended, and mimeType lets
            // the system choose a viewer.
            intent.setDataAndType(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), entry.id), entry.mimeType);
            // Without this grant the receiving app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // When no app handles the intent, startActivity throws; the error is only logged, so the
        // click does nothing.
        try {
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
