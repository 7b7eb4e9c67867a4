/*
 * Keeps one MessageActivity reference, set in the constructor and final afterwards.
 */
package app.chat;

import ir.belnerex.resal.MessageActivity;

public final class MessageActivityHolder {
    public final MessageActivity activity;

    public MessageActivityHolder(MessageActivity activity) {
        this.activity = activity;
    }
}
