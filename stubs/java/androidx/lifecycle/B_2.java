// Stand-in for ProcessLifecycleOwner under the name the app's files use (h resumed count, g_2 started count, i pause sent, j stop sent, l registry).
package androidx.lifecycle;

public final class B_2 implements LifecycleOwner {
    public int g_2;
    public int h;
    public boolean i = true;
    public boolean j = true;
    public final t_2 l = new t_2(this);

    @Override
    public Lifecycle getLifecycle() {
        return l;
    }
}
