package app.chat2;

import android.view.View;
import android.widget.ImageView;

import h0.j0_2;

/**
 * Holder for a single header image, filled by ThumbnailAdapter.
 */
public final class ThumbnailViewHolder extends j0_2 {
    public ImageView thumbnail;

    public ThumbnailViewHolder(View itemView) {
        super(itemView);
    }
}
