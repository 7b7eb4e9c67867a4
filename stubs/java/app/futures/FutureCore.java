// Stand-in for the statics of a futures AbstractFuture: NULL stands for a null result, helper sets the value once, complete wakes waiters.
package app.futures;

import app.concurrent.FutureState;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class FutureCore {
    public static final Object NULL = new Object();
    public static final Helper helper = new Helper();

    public static void complete(FutureState state) {
        synchronized (state) {
            state.notifyAll();
        }
    }

    public static final class Helper {
        private static final AtomicReferenceFieldUpdater<FutureState, Object> VALUE =
                AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Object.class, "value");

        public boolean casValue(FutureState state, Object expect, Object update) {
            return VALUE.compareAndSet(state, expect, update);
        }
    }
}
