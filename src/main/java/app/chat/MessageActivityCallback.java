/*
 * Wraps a MessageActivity reference as an ActivityCallback; it adds no methods of its own.
 */
package app.chat;

import app.chat3.ActivityCallback;

import ir.belnerex.resal.MessageActivity;

public final class MessageActivityCallback implements ActivityCallback {
    public final MessageActivity activity;

    public MessageActivityCallback(MessageActivity activity) {
        this.activity = activity;
    }
}
