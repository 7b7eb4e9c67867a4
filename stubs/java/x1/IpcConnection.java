// Stand-in for a Google Play services MessengerIpcClient connection (no Play services here): state 2 connected, 4 disconnected; client.executor runs its tasks.
package x1;

import android.util.SparseArray;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class IpcConnection {
    public int state;
    public Object messenger;
    public final SparseArray<IpcRequest> pendingRequests = new SparseArray<>();
    public final Client client;

    public IpcConnection(Client client) {
        this.client = client;
    }

    /** Fails every pending request with the reason and disconnects. */
    public synchronized void fail(String reason) {
        for (int i = 0; i < pendingRequests.size(); i++) {
            pendingRequests.valueAt(i).fail(new P2.MessengerIpcException(reason, null));
        }
        pendingRequests.clear();
        state = 4;
    }

    /** Disconnects once no request is pending. */
    public synchronized void disconnectIfIdle() {
        if (state == 2 && pendingRequests.size() == 0) {
            state = 4;
        }
    }

    public static final class Client {
        public final Executor executor = Executors.newSingleThreadScheduledExecutor();
    }
}
