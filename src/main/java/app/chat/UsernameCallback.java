/*
 * Receives socket events for the username screen and runs them on the UI thread as a
 * SocketEventTask: mode 0 uses task mode 5, mode 1 uses mode 6, and any other mode uses 7.
 */
package app.chat;

import ir.belnerex.resal.EditUsernameActivity;

import io.socket.emitter.Emitter;

public final class UsernameCallback implements Emitter.Listener {
    public final int mode;
    public final EditUsernameActivity activity;

    public UsernameCallback(EditUsernameActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void call(Object... args) {
        Runnable socketEventTask;
        switch (this.mode) {
            case 0:
                socketEventTask = new SocketEventTask(this, 5, args);
                break;
            case 1:
                socketEventTask = new SocketEventTask(this, 6, args);
                break;
            default:
                socketEventTask = new SocketEventTask(this, 7, args);
                break;
        }
        // Each event is handled on the UI thread so the task can update views.
        this.activity.runOnUiThread(socketEventTask);
    }
}
