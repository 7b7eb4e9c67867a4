// Stand-in for AndroidX TextViewCompat's ActionMode.Callback wrapper (API 26-27) under the name the app's files use; hands every call to the wrapped callback.
package app.text;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public final class ActionModeWrapper implements ActionMode.Callback {
    public final ActionMode.Callback wrapped;
    final TextView textView;

    public ActionModeWrapper(ActionMode.Callback callback, TextView textView) {
        wrapped = callback;
        this.textView = textView;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return wrapped.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return wrapped.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return wrapped.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        wrapped.onDestroyActionMode(mode);
    }
}
