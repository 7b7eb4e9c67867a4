// Stand-in for socket.io/engine.io's merged deferred call DeferredCall(target, kind, arg) under the
// name the app's files use (12 reopens a manager, 18 sends packets). The live reconnect and
// upgrade work runs inside io.socket, and the app starts none of these calls.
package app.core.anim;

public class DeferredCall implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public DeferredCall(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
    }
}
