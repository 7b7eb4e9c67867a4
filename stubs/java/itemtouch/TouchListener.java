// Stand-in for ItemTouchHelper's RecyclerView.OnItemTouchListener under the name the app's files use; hands the events to its helper.
package itemtouch;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class TouchListener implements RecyclerView.OnItemTouchListener {
    final ItemTouchHelper helper;

    public TouchListener(ItemTouchHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return helper.onTouch(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        helper.onTouch(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        if (disallow) {
            helper.release();
        }
    }
}
