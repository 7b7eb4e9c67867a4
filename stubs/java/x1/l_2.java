// Stand-in for a Google Play services MessengerIpcClient connection (no Play services here): a = state (2 connected, 4 disconnected), c = messenger, e = pending requests by id, f.b = client executor.
package x1;

import android.util.SparseArray;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class l_2 {
    public int a;
    public Object c;
    public final SparseArray<m_2> e = new SparseArray<>();
    public final Client f;

    public l_2(Client f) {
        this.f = f;
    }

    /** Fails every pending request with the reason and disconnects. */
    public synchronized void a(String reason) {
        for (int i = 0; i < e.size(); i++) {
            e.valueAt(i).b(new P2.A_2(reason, null));
        }
        e.clear();
        a = 4;
    }

    /** Disconnects once no request is pending. */
    public synchronized void c() {
        if (a == 2 && e.size() == 0) {
            a = 4;
        }
    }

    public static final class Client {
        public final Executor b = Executors.newSingleThreadScheduledExecutor();
    }
}
