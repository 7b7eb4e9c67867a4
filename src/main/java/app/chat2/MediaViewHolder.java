/*
 * Caches the views of a search-result user row. The constructor leaves every field null, so
 * whoever creates it must assign them before binding.
 */
package app.chat2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One user row of the search results. */
public final class MediaViewHolder extends RecyclerView.ViewHolder {
    public TextView textPrimary, textSecondary;
    public View cardContainer, layoutRoot;
    public ImageView imageIcon, imageBadge;

    public MediaViewHolder(View itemView) {
        super(itemView);
    }
}
