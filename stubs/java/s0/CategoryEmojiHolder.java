// Stand-in for the emoji library's category page cell holder.
package s0;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryEmojiHolder extends RecyclerView.ViewHolder {

    public CategoryEmojiHolder(FrameLayout view) {
        super(view);
    }
}
