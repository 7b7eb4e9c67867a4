/*
 * Receives socket events for the info editing screen and moves their handling to the UI thread:
 * mode 0 wraps the event arguments in SocketEventTask mode 3, any other mode in mode 4.
 */
package app.chat;

import ir.belnerex.resal.EditInfoActivity;

import io.socket.emitter.Emitter;

public final class EditInfoCallback implements Emitter.Listener {
    public final int mode;
    public final EditInfoActivity activity;

    public EditInfoCallback(EditInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void call(Object... args) {
        Runnable task;
        switch (this.mode) {
            case 0:
                task = new SocketEventTask(this, 3, args);
                break;
            default:
                task = new SocketEventTask(this, 4, args);
                break;
        }
        // runOnUiThread lets the task touch views even though socket events arrive on another
        // thread.
        this.activity.runOnUiThread(task);
    }
}
