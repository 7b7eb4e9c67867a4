/*
 * Serves two scroll roles chosen by kind: kind 0 pages messages into MessageActivity as the list
 * nears either end, and any other kind recomputes scrollbar visibility and thumb geometry for the
 * h0.FastScroller held as target. The target is stored as Object and cast per branch, so the kind
 * must match the object passed in.
 */
package app.chat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.belnerex.resal.MessageActivity;

public final class MessageScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object target;

    public MessageScrollListener(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.kind) {
            case 0:
                String str;
                MessageActivity activity = (MessageActivity) this.target;
                // No new page is requested while isBusy or isLoading is set, so repeated scroll
                // events during a load start nothing.
                if (activity.isBusy || activity.isLoading) {
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    int itemCount = linearLayoutManager.getItemCount();
                    // Scrolling up near the top loads older messages.
                    if (dy < 0 && firstVisible <= 2 && activity.canLoadOlder && (str = activity.firstId) != null) {
                        activity.loadMessages(str, true);
                        return;
                    }
                    // Scrolling down near the end loads newer messages.
                    if (dy > 0 && lastVisible >= itemCount - 3 && activity.canLoadNewer) {
                        String str2 = activity.lastId;
                        if (str2 != null) {
                            activity.loadMessages(str2, false);
                            return;
                        }
                    }
                }
                return;
            default:
                // Recomputes the scrollbar thumbs from the current scroll offsets and ranges.
                int horizontalOffset = recyclerView.computeHorizontalScrollOffset();
                int verticalOffset = recyclerView.computeVerticalScrollOffset();
                h0.FastScroller scroller = (h0.FastScroller) this.target;
                int verticalRange = scroller.recyclerView.computeVerticalScrollRange();
                int height = scroller.recyclerViewHeight;
                int minRange = scroller.scrollbarMinimumRange;
                // A scrollbar is needed only when the content is longer than the view and the view
                // is at least scrollbarMinimumRange long.
                scroller.needVerticalScrollbar = verticalRange - height > 0 && height >= minRange;
                int horizontalRange = scroller.recyclerView.computeHorizontalScrollRange();
                int width = scroller.recyclerViewWidth;
                scroller.needHorizontalScrollbar = horizontalRange - width > 0 && width >= minRange;
                // With no scrollbar needed, state is forced to 0 unless it already is.
                if (!scroller.needVerticalScrollbar && !scroller.needHorizontalScrollbar) {
                    if (scroller.state != 0) {
                        scroller.setState(0);
                        return;
                    }
                    return;
                }
                if (scroller.needVerticalScrollbar) {
                    float heightF = height;
                    // Example: height 1000, range 4000 and offset 1500 give a thumb centre at
                    // (1500 + 500) × 1000 / 4000 = 500 and a thumb height of min(1000, 1000000 /
                    // 4000) = 250.
                    scroller.verticalThumbCenterY = (int) (((verticalOffset + (heightF / 2.0f)) * heightF) / verticalRange);
                    scroller.verticalThumbHeight = Math.min(height, (height * height) / verticalRange);
                }
                if (scroller.needHorizontalScrollbar) {
                    float widthF = width;
                    scroller.horizontalThumbCenterX = (int) ((widthF * (horizontalOffset + (widthF / 2.0f))) / horizontalRange);
                    scroller.horizontalThumbWidth = Math.min(width, (width * width) / horizontalRange);
                }
                int state = scroller.state;
                // States 0 and 1 become 1; any other state is left as it is.
                if (state == 0 || state == 1) {
                    scroller.setState(1);
                    return;
                }
                return;
        }
    }
}
