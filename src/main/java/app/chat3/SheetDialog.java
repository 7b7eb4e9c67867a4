package app.chat3;

import android.app.Dialog;
import android.content.Context;

/** A bottom sheet and the context it was opened from (SheetShowListener sizes it, SheetDismissListener clears it). */
public final class SheetDialog {
    public final Context context;
    public Dialog dialog;

    public SheetDialog(Context context) {
        this.context = context;
    }

    /** Drops the sheet's listeners so the closed dialog holds on to nothing of this wrapper. */
    public void cleanup() {
        if (dialog != null) {
            dialog.setOnShowListener(null);
            dialog.setOnDismissListener(null);
        }
    }
}
