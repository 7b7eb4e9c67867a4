package app.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import ir.belnerex.resal.EditUsernameActivity;
import ir.belnerex.resal.R;

public final class CopyLinkClickListener implements View.OnClickListener {
    public final int mode;
    public final EditUsernameActivity activity;

    public CopyLinkClickListener(EditUsernameActivity editUsernameActivity, int i) {
        this.mode = i;
        this.activity = editUsernameActivity;
    }

    /**
     * Mode 0 copies a link built from the username field's current text, even if not yet
     * submitted, then shows a toast. Any other mode submits the username.
     */
    @Override
    public final void onClick(View view) {
        EditUsernameActivity activity;
        switch (this.mode) {
            case 0:
                activity = this.activity;
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("copy_message_resal", "https://chat.example/" + activity.usernameField.getText().toString()));
                common.AttributeReader.showToast(activity, activity.getString(R.string.link_copied));
                return;
            default:
                activity = this.activity;
                activity.submitUsername();
                return;
        }
    }
}
