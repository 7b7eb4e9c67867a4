/*
 * When the sheet closes, this runs its cleanup and then clears its dialog field.
 */
package app.chat3;

import android.content.DialogInterface;

public final class SheetDismissListener implements DialogInterface.OnDismissListener {
    public final SheetDialog sheet;

    public SheetDismissListener(SheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        SheetDialog sd = this.sheet;
        sd.cleanup();
        sd.dialog = null;
    }
}
