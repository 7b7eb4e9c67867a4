// Stand-in for the emoji library's recents page cell holder.
package s0;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecentEmojiHolder extends RecyclerView.ViewHolder {

    public RecentEmojiHolder(FrameLayout view) {
        super(view);
    }
}
