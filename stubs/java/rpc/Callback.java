// Stand-in for the TaskCompletionSource of a Google Play services Rpc request.
package rpc;

import com.google.android.gms.tasks.TaskCompletionSource;

public class Callback extends TaskCompletionSource {
    public boolean tryFail(Exception e) {
        return setException(e);
    }
}
