package app.chat2;

import android.view.View;
import android.widget.ImageView;

import recycler.BaseViewHolder;

/**
 * Holder for a single header image, filled by ThumbnailAdapter.
 */
public final class ThumbnailViewHolder extends BaseViewHolder {
    public ImageView thumbnail;

    public ThumbnailViewHolder(View itemView) {
        super(itemView);
    }
}
