// Stand-in for a futures Completer under the name the app's files use: completes its future with a result or a failure.
package androidx.fragment.app;

import app.concurrent.FutureState;
import app.futures.FutureCore;

public final class FutureCompleter {
    public final FutureState future = new FutureState();

    public boolean setException(Throwable t) {
        if (FutureCore.helper.casValue(future, null, t)) {
            FutureCore.complete(future);
            return true;
        }
        return false;
    }
}
