// Stand-in for a merged library listener EventCallback(kind, target) under the name the app's
// files use; DispatchTask reads its target.
package app.core.anim;

public class EventCallback {
    public final int kind;
    public final Object target;

    public EventCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
