package app.chat2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

/** One user row of the search results. */
public final class MediaViewHolder extends BaseViewHolder {
    public TextView textPrimary, textSecondary;
    public View cardContainer, layoutRoot;
    public ImageView imageIcon, imageBadge;

    public MediaViewHolder(View itemView) {
        super(itemView);
    }
}
