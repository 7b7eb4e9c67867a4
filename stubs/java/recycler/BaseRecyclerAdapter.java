// Stand-in for RecyclerView.Adapter under the name the app's files use (also h0.K_2, with its obfuscated member names); hands the work on to androidx.recyclerview.
package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The adapter's data observable (a under its obfuscated name). */
    public final Observable a = new Observable();
    public final Observable observable = a;

    /** getItemCount */
    public int a() {
        return 0;
    }

    /** getItemViewType */
    public int c(int position) {
        return 0;
    }

    /** onBindViewHolder */
    public void g(RecyclerView.ViewHolder holder, int position) {
    }

    /** onCreateViewHolder */
    public RecyclerView.ViewHolder h(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getItemCount() {
        return a();
    }

    @Override
    public int getItemViewType(int position) {
        return c(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        g(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return h(parent, viewType);
    }

    public final void d() {
        notifyDataSetChanged();
    }

    public final void e(int position) {
        notifyItemChanged(position);
    }

    public final class Observable {
        public final void e(int start, int count) {
            notifyItemRangeInserted(start, count);
        }

        public final void notifyItemRangeInserted(int start, int count) {
            BaseRecyclerAdapter.this.notifyItemRangeInserted(start, count);
        }

        public final void notifyItemRangeRemoved(int start, int count) {
            BaseRecyclerAdapter.this.notifyItemRangeRemoved(start, count);
        }

        public final void notifyItemRangeChanged(int start, int count) {
            BaseRecyclerAdapter.this.notifyItemRangeChanged(start, count);
        }
    }
}
