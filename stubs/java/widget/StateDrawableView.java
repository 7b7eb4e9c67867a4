// Stand-in for AppCompat's DropDownListView (hover runnable, drawableStateChanged) under the name the app's files use.
package widget;

import android.content.Context;
import android.widget.ListView;

public class StateDrawableView extends ListView {
    public Runnable hoverRunnable;

    public StateDrawableView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
