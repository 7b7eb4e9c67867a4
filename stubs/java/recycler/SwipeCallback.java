// Stand-in for ItemTouchHelper.Callback under the name the app's files use (swipe rows through itemtouch.ItemTouchHelper).
package recycler;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeCallback {
    public int cachedMaxScrollSpeed = -1;

    public abstract void clearView(RecyclerView.ViewHolder viewHolder);

    public abstract void onChildDraw(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isActive);

    /** interpolateOutOfBoundsScroll: the drag auto-scroll step for a view that is out of bounds. */
    public int interpolateScroll(RecyclerView recyclerView, int viewSize, int outOfBounds, long msSinceStart) {
        if (cachedMaxScrollSpeed == -1) {
            cachedMaxScrollSpeed = (int) (20 * recyclerView.getResources().getDisplayMetrics().density);
        }
        float ratio = Math.min(1f, Math.abs(outOfBounds) / (float) viewSize) - 1f;
        float capped = Math.signum(outOfBounds) * cachedMaxScrollSpeed * (ratio * ratio * ratio * ratio * ratio + 1f);
        float time = msSinceStart > 2000 ? 1f : msSinceStart / 2000f;
        int value = (int) (capped * time * time * time * time * time);
        return value == 0 ? (outOfBounds > 0 ? 1 : -1) : value;
    }
}
