package app.chat;

import ir.belnerex.resal.MessageActivity;

import io.socket.emitter.Emitter;

/**
 * Moves socket callbacks onto the UI thread. Types 0 to 7 map to SocketReplyTask codes 21 to 28,
 * so type 3 gives 24; any other type gives 29.
 */
public final class MessageResultCallback implements Emitter.Listener {
    public final int type;
    public final MessageActivity activity;

    public MessageResultCallback(MessageActivity messageActivity, int i) {
        this.type = i;
        this.activity = messageActivity;
    }

    @Override
    public final void call(Object... objArr) {
        switch (this.type) {
            case 0:
                // objArr is passed on as is and not copied.
                this.activity.runOnUiThread(new SocketReplyTask(this, 21, objArr));
                return;
            case 1:
                this.activity.runOnUiThread(new SocketReplyTask(this, 22, objArr));
                return;
            case 2:
                this.activity.runOnUiThread(new SocketReplyTask(this, 23, objArr));
                return;
            case 3:
                this.activity.runOnUiThread(new SocketReplyTask(this, 24, objArr));
                return;
            case 4:
                this.activity.runOnUiThread(new SocketReplyTask(this, 25, objArr));
                return;
            case 5:
                this.activity.runOnUiThread(new SocketReplyTask(this, 26, objArr));
                return;
            case 6:
                this.activity.runOnUiThread(new SocketReplyTask(this, 27, objArr));
                return;
            case 7:
                this.activity.runOnUiThread(new SocketReplyTask(this, 28, objArr));
                return;
            default:
                this.activity.runOnUiThread(new SocketReplyTask(this, 29, objArr));
                return;
        }
    }
}
