// Stand-in for NestedScrollView.OnScrollChangeListener under the name the app's files use; its implementers react to nothing on scroll.
package app.scroll;

import androidx.core.widget.NestedScrollView;

public interface ScrollCallback extends NestedScrollView.OnScrollChangeListener {
    @Override
    default void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
