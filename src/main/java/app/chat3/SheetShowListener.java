/*
 * Adjusts a BottomSheetDialog's sheet frame as soon as the dialog is shown. Both modes open it
 * fully expanded and skip the collapsed state. Mode 0 makes the sheet match its parent's height,
 * with zero peek height, and hideable. Other modes size it to 85% of the screen height.
 */
package app.chat3;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import ir.belnerex.resal.R;

public final class SheetShowListener implements DialogInterface.OnShowListener {
    public final int mode;
    public final SheetDialog sheet;

    public SheetShowListener(SheetDialog sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public final void onShow(DialogInterface dlg) {
        switch (this.mode) {
            case 0:
                // If the layout has no design_bottom_sheet view, the lookup returns null and the
                // dialog is left unchanged.
                FrameLayout sheet = ((BottomSheetDialog) dlg).findViewById(R.id.design_bottom_sheet);
                if (sheet != null) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    // With collapsing skipped, dragging down from expanded goes straight to hidden
                    // instead of stopping at peek height.
                    behavior.setSkipCollapsed(true);
                    behavior.setHideable(true);
                    behavior.setPeekHeight(0);

                    final ViewGroup.LayoutParams params = sheet.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    sheet.setLayoutParams(params);

                    BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View bottomSheet, int newState) {
                        }

                        @Override
                        public void onSlide(View bottomSheet, float slideOffset) {
                        }
                    };
                    behavior.addBottomSheetCallback(callback);
                }
                break;
            default:
                SheetDialog sd2 = this.sheet;
                FrameLayout sheet2 = ((BottomSheetDialog) dlg).findViewById(R.id.design_bottom_sheet);
                if (sheet2 != null) {
                    BottomSheetBehavior<View> bsb = BottomSheetBehavior.from(sheet2);
                    bsb.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bsb.setSkipCollapsed(true);

                    ViewGroup.LayoutParams params = sheet2.getLayoutParams();
                    // Uses the sheet's own context to read the display height in pixels.
                    int screenHeight = sd2.context.getResources().getDisplayMetrics().heightPixels;
                    // For example, a 2400 px tall screen gives (int) (2400 * 0.85) = 2040 px.
                    params.height = (int) (screenHeight * 0.85);
                    sheet2.setLayoutParams(params);
                }
                break;
        }
    }
}
