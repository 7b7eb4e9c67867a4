/*
 * Gives every grid item the same spacing on its left, right and bottom, and a top gap only for
 * adapter positions 0 and 1.
 */
package app.chat;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int i = this.spacing;
        outRect.left = i;
        outRect.right = i;
        outRect.bottom = i;
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // Only the first row of the two-column grid gets a top gap
        if ((holder != null ? holder.getPosition() : -1) < 2) {
            outRect.top = i;
        }
    }
}
