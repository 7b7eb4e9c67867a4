/*
 * Click listener for dialog buttons: on a click it runs the given Runnable, if there is one, and
 * then closes the dialog it was built with. All three fields are fixed at construction.
 */
package app.chat3;

import android.app.Dialog;
import android.view.View;

/** Runs the optional action of a dialog button, then dismisses the dialog. */
public final class DismissDialogListener implements View.OnClickListener {
    public final int type;
    public final Runnable action;
    public final Dialog dialog;

    public DismissDialogListener(Runnable action, Dialog dialog, int type) {
        this.type = type;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // Every type takes the same path: the action runs first, then dismiss, so an exception
        // from the action leaves the dialog open.
        switch (this.type) {
            default:
                if (this.action != null) {
                    this.action.run();
                }
                this.dialog.dismiss();

                return;
            case 0:
                if (this.action != null) {
                    this.action.run();
                }
                this.dialog.dismiss();
        }
    }
}
