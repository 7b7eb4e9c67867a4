// Stand-in for Material SideSheetBehavior.StateSettlingTracker under the name the app's files use (core DispatchRunnable kind 19 runs it).
package widget;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import androidx.customview.widget.ViewDragHelper;

import app.core.anim.DispatchRunnable;

public final class SideSheetTask {
    public boolean pending;
    public final SideSheetBehavior sideSheet;
    public final View view;
    public ViewDragHelper dragHelper;
    public int targetState;

    public SideSheetTask(SideSheetBehavior sideSheet, View view) {
        this.sideSheet = sideSheet;
        this.view = view;
    }

    /** continueSettlingToState: runs again on the next frame. */
    public final void continueSettling(int state) {
        targetState = state;
        if (!pending) {
            pending = true;
            view.postOnAnimation(new DispatchRunnable(19, this));
        }
    }
}
