// Stand-in for FragmentManager under the name the app's files use; wraps the real one.
package androidx.fragment.app;

public final class I_2 {
    public final FragmentManager a;

    public I_2(FragmentManager manager) {
        a = manager;
    }

    /** execPendingActions */
    public final boolean y(boolean force) {
        return a.executePendingTransactions();
    }
}
