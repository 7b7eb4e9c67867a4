package app.chat;

import ir.belnerex.resal.EditInfoActivity;

/**
 * Adapts a socket result callback so the matching SocketEventTask runs on the activity's UI
 * thread.
 */
public final class EditInfoCallback implements V2.a_2 {
    public final int mode;
    public final EditInfoActivity activity;

    public EditInfoCallback(EditInfoActivity editInfoActivity, int i) {
        this.mode = i;
        this.activity = editInfoActivity;
    }


    /**
     * Mode 0 maps to SocketEventTask kind 3. Any other mode maps to kind 4.
     */
    @Override // socket.ResultCallback
    public final void onResult(Object... args) {
        Runnable task;
        switch (this.mode) {
            case 0:
                task = new SocketEventTask(this, 3, args);
                break;
            default:
                task = new SocketEventTask(this, 4, args);
                break;
        }
        this.activity.runOnUiThread(task);
    }
}
