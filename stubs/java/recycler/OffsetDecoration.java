// Stand-in for RecyclerView.ItemDecoration under the name the app's files use; computeOffsets = getItemOffsets.
package recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OffsetDecoration extends RecyclerView.ItemDecoration {

    public void computeOffsets(Rect outRect, View view, RecyclerView parent) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        computeOffsets(outRect, view, parent);
    }
}
