// Stand-in for a holder of an IntCallback that may be cleared.
package app.callback;

import app.worker.IntCallback;

public final class CallbackRef {
    public volatile IntCallback callback;
}
