// Stand-in for a Google Play services MessengerIpcClient request under the name the app's files use: a is its id.
package x1;

import R1.TaskCompletionSource;

public final class m_2 {
    public final int a;
    public final TaskCompletionSource task = new TaskCompletionSource();

    public m_2(int a) {
        this.a = a;
    }

    /** Fails the request. */
    public void b(Exception e) {
        task.setException(e);
    }
}
