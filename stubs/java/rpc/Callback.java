// Stand-in for the TaskCompletionSource of a Google Play services Rpc request.
package rpc;

import R1.h_2;

public class Callback extends h_2 {
    public boolean tryFail(Exception e) {
        return setException(e);
    }
}
