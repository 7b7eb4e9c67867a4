// Stand-in for HandlerCompat.createAsync under the name the app's files use.
package app.compat;

import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlers {
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
