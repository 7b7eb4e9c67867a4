/*
 * Socket.IO listener for ProfileFragment that moves each event's payload onto the UI thread as a
 * TaskRunnable. Kind 0 passes TaskRunnable kind 0, and every other kind passes 1.
 */
package app.chat;

import io.socket.emitter.Emitter;

public final class RunOnUiCallback implements Emitter.Listener {
    public final int kind;
    public final ProfileFragment owner;

    public RunOnUiCallback(ProfileFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void call(Object... payload) {
        if (!owner.isAdded()) return; // the page of a MainActivity that is gone
        switch (kind) {
            case 0: {
                // runOnUiThread is used because views may only be touched on the main thread.
                owner.getActivity().runOnUiThread(new TaskRunnable(this, payload, 0));
                return;
            }

            default: {
                owner.getActivity().runOnUiThread(new TaskRunnable(this, payload, 1));
                return;
            }
        }
    }
}
