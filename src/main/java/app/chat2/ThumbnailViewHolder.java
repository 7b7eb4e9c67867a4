package app.chat2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the image view of one header thumbnail cell, which ThumbnailAdapter assigns after
 * inflation.
 */
public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;

    public ThumbnailViewHolder(View itemView) {
        super(itemView);
    }
}
