// Stand-in for LifecycleRegistry under the name the app's files use; d(event) = handleLifecycleEvent.
package androidx.lifecycle;

public class t_2 extends LifecycleRegistry {

    public t_2(LifecycleOwner owner) {
        super(owner);
    }

    public final void d(Lifecycle.Event event) {
        handleLifecycleEvent(event);
    }
}
