// Stand-in for a Google Play services TaskCompletionSource completed when an intent has been handled.
package app.async;

import com.google.android.gms.tasks.TaskCompletionSource;

public class Callback extends TaskCompletionSource {
    public boolean complete(Object result) {
        return setResult(result);
    }
}
