package app.chat;

import ir.belnerex.resal.EditUsernameActivity;

/**
 * Adapts a socket result callback so the matching SocketEventTask runs on the activity's UI
 * thread.
 */
public final class UsernameCallback implements V2.a_2 {
    public final int mode;
    public final EditUsernameActivity activity;

    public UsernameCallback(EditUsernameActivity editUsernameActivity, int i) {
        this.mode = i;
        this.activity = editUsernameActivity;
    }


    /**
     * Mode 0 maps to SocketEventTask kind 5, mode 1 to kind 6, and any other mode to kind 7.
     */
    @Override // socket.ResultCallback
    public final void onResult(Object... args) {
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
        this.activity.runOnUiThread(socketEventTask);
    }
}
