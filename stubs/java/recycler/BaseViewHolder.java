// Stand-in for RecyclerView.ViewHolder under the name the app's files use (also h0.j0_2, itemtouch.BaseViewHolder, recycler.RowHolder); field a is itemView.
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final View a;

    public BaseViewHolder(View itemView) {
        super(itemView);
        a = itemView;
    }
}
