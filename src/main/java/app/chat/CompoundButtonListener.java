/*
 * Writes two chat-settings switches straight to the activity's preferences editor whenever they
 * change; kind 0 drives the "editText" key and any other kind drives "emoji-anim".
 */
package app.chat;

import android.widget.CompoundButton;

import ir.belnerex.resal.ChatSettingsActivity;

public final class CompoundButtonListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final ChatSettingsActivity activity;

    public CompoundButtonListener(ChatSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                if (isChecked) {
                    activity.prefsEditor.putString("editText", "ok").apply();
                    break;
                } else {
                    activity.prefsEditor.putString("editText", "default").apply();
                    break;
                }
            default:
                // The emoji switch stores "default" when on and "no" when off, whereas the
                // editText switch stores "ok" when on and "default" when off.
                if (isChecked) {
                    activity.prefsEditor.putString("emoji-anim", "default").apply();
                    break;
                } else {
                    activity.prefsEditor.putString("emoji-anim", "no").apply();
                    break;
                }
        }
    }
}
