package app.chat;

import io.socket.emitter.Emitter;
import ir.belnerex.resal.DevicesActivity;

/**
 * Runs the result on the UI thread. Kind 0 uses SocketReplyTask mode 1 and any other kind mode 2;
 * the arguments are passed on unchanged.
 */
public final class ResultCallbackRunner implements Emitter.Listener {
    public final int kind;
    public final DevicesActivity activity;

    public ResultCallbackRunner(DevicesActivity devicesActivity, int kind) {
        this.kind = kind;
        this.activity = devicesActivity;
    }

    @Override
    public final void call(final Object... args) {
        switch (this.kind) {
            case 0:
                this.activity.runOnUiThread(new SocketReplyTask(this, 1, args));
                return;
            default:
                this.activity.runOnUiThread(new SocketReplyTask(this, 2, args));
                return;
        }
    }
}
