// Stand-in for ProcessLifecycleOwner's state (its counters, flags and registry are private there); core DispatchRunnable kind 8 is its delayed pause.
package androidx.lifecycle;

public final class ProcessLifecycleTracker implements LifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
