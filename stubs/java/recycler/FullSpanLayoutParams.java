// Stand-in for StaggeredGridLayoutManager.LayoutParams under the name the app's files use.
package recycler;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class FullSpanLayoutParams extends StaggeredGridLayoutManager.LayoutParams {
    public FullSpanLayoutParams(int width, int height) {
        super(width, height);
    }
}
