// Stand-in for Material's BottomSheetCallback (a merged kind class) under the name the app's files use.
package Y1;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class j_2 extends BottomSheetBehavior.BottomSheetCallback {
    final int kind;
    final BottomSheetBehavior behavior;

    public j_2(int kind, BottomSheetBehavior behavior) {
        this.kind = kind;
        this.behavior = behavior;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
