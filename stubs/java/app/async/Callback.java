// Stand-in for a Google Play services TaskCompletionSource completed when an intent has been handled.
package app.async;

import R1.TaskCompletionSource;

public class Callback extends TaskCompletionSource {
    public boolean complete(Object result) {
        return setResult(result);
    }
}
