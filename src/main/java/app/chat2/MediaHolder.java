/*
 * Caches a gallery tile's thumbnail view and its video overlay and selection badge views. The
 * constructor sets none of them, so they are assigned from outside.
 */
package app.chat2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/** A gallery image or video tile (layout_gallery_image). */
public final class MediaHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnailView;
    public View videoOverlay;
    public View selectionBadge;

    public MediaHolder(View itemView) {
        super(itemView);
    }
}
