// Stand-in for NestedScrollView.OnScrollChangeListener under the name the app's files use.
package app.scroll;

import androidx.core.widget.NestedScrollView;

public interface ScrollCallback extends NestedScrollView.OnScrollChangeListener {
}
