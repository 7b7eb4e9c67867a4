// Stand-in for engine.io's merged runnable EngineTask(emitter, kind) under the name the app's files
// use; the live engine.io work runs inside io.socket, and the app starts none of these tasks.
package app.io.engine;

public class EngineTask implements Runnable {
    public final Object emitter;
    public final int kind;
    public EngineSocket socket;

    public EngineTask(Object emitter, int kind) {
        this.emitter = emitter;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
