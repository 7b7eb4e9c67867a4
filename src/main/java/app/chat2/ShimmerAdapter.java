/*
 * Fills a list with itemCount plain grey rows sized by type, giving a loading shimmer shapes to
 * cover. itemCount is set from outside and starts at 0, which shows nothing.
 */
package app.chat2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


/** itemCount grey placeholder rows shown (under a shimmer) while a list loads: type 0 chats, 1 messages, 2 search results. */
public final class ShimmerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int type;
    public int itemCount;

    public ShimmerAdapter(int type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Message placeholders alternate sides like sent and received bubbles.
        if (type == 1) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // On a 1080 px wide screen, side is 360. Even rows get the 8 dp top margin on the left
            // and 360 px on the right, and odd rows get the reverse.
            int side = holder.itemView.getResources().getDisplayMetrics().widthPixels / 3;
            lp.leftMargin = position % 2 == 0 ? lp.topMargin : side;
            lp.rightMargin = position % 2 == 0 ? side : lp.topMargin;
            holder.itemView.setLayoutParams(lp);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float d = parent.getResources().getDisplayMetrics().density;
        View row = new View(parent.getContext());
        // Message placeholders are 44 dp tall and the others 60 dp. At density 3 that is 132 or
        // 180 px.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((type == 1 ? 44 : 60) * d));
        int m = (int) (8 * d);
        lp.setMargins(m, m, m, m);
        row.setLayoutParams(lp);
        row.setBackgroundColor(0xFFDDDDDD);
        return new RecyclerView.ViewHolder(row) {};
    }
}
