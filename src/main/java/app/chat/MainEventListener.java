/*
 * Forwards socket events to MainActivity's UI thread and drops any that arrive after the activity
 * is destroyed. Mode 0 posts DispatchTask code 27 without the event arguments. Modes 1, 2 and any
 * other value post SocketEventTask with codes 18, 19 and 20, together with the arguments.
 */
package app.chat;

import app.tasks.DispatchTask;

import ir.belnerex.resal.MainActivity;

import io.socket.emitter.Emitter;

public final class MainEventListener implements Emitter.Listener {
    public final MainActivity activity;
    public final int mode;

    public MainEventListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void call(Object... argsArray) {
        if (this.activity.isDestroyed()) return; // a MainActivity that is gone
        switch (this.mode) {
            case 0:
                this.activity.runOnUiThread(new DispatchTask(27, this));
                return;
            case 1:
                this.activity.runOnUiThread(new SocketEventTask(this, 18, argsArray));
                return;
            case 2:
                this.activity.runOnUiThread(new SocketEventTask(this, 19, argsArray));
                return;
            default:
                this.activity.runOnUiThread(new SocketEventTask(this, 20, argsArray));
        }
    }
}
