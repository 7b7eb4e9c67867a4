/*
 * Keeps one MessageActivity reference, set in the constructor and final afterwards.
 */
package app.chat;

import ir.belnerex.resal.MessageActivity;

public final class ActivityHolder {
    public final MessageActivity activity;

    public ActivityHolder(MessageActivity activity) {
        this.activity = activity;
    }
}
