// Stand-in for a Google Play services MessengerIpcClient request.
package x1;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class IpcRequest {
    public final int id;
    public final TaskCompletionSource task = new TaskCompletionSource();

    public IpcRequest(int id) {
        this.id = id;
    }

    /** Fails the request. */
    public void fail(Exception e) {
        task.setException(e);
    }
}
