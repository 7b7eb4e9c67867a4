// Stand-in for a Google Play services TaskCompletionSource completed when an intent has been handled.
package app.async;

import R1.h_2;

public class Callback extends h_2 {
    public boolean complete(Object result) {
        return setResult(result);
    }
}
