// Stand-in for RecyclerView.OnScrollListener under the name the app's files use; b(rv, dx, dy) = onScrolled.
package h0;

import androidx.recyclerview.widget.RecyclerView;

public class Y_2 extends RecyclerView.OnScrollListener {

    public void b(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        b(recyclerView, dx, dy);
    }
}
