// Stand-in for Material BottomSheetBehavior.StateSettlingTracker under the name the app's files use (DispatchTask kind 17 runs it).
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.customview.widget.ViewDragHelper;

import app.tasks.DispatchTask;

public final class SheetSettler {
    public boolean pending;
    public final BottomSheetBehavior behavior;
    public final View view;
    public ViewDragHelper dragHelper;
    public int targetState;

    public SheetSettler(BottomSheetBehavior behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    /** continueSettlingToState: runs again on the next frame. */
    public final void continueSettling(int state) {
        targetState = state;
        if (!pending) {
            pending = true;
            view.postOnAnimation(new DispatchTask(17, this));
        }
    }
}
