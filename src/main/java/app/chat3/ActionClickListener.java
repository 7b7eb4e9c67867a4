/*
 * A click handler that closes a dialog and then either copies a string to the clipboard or opens
 * it as a URI, depending on which constructor built it.
 */
package app.chat3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class ActionClickListener implements View.OnClickListener {
    public final Context context;
    public final AppCompatDialog dialog;
    public final String text;
    public final int mode;

    /**
     * Argument order (dialog, context, text) selects mode 0, the clipboard copy.
     */
    public ActionClickListener(AppCompatDialog dialog, Context context, String text) {
        this.mode = 0;
        this.dialog = dialog;
        this.context = context;
        this.text = text;
    }

    /**
     * Argument order (dialog, text, context) selects mode 1, which treats text as a URI to view.
     */
    public ActionClickListener(
            AppCompatDialog dialog, String text, Context context) {
        this.mode = 1;
        this.dialog = dialog;
        this.text = text;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // The dialog is dismissed before acting, so it closes even if the clipboard call
                // throws.
                this.dialog.dismiss();
                ((ClipboardManager) this.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("copy_message_resal", this.text));
                break;
            default:
                this.dialog.dismiss();
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.text));
                this.context.startActivity(intent);
                break;
        }
    }
}
