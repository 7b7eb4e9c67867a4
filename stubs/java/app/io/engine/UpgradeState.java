// Stand-in for engine.io's transport-upgrade state under the name the app's files use.
package app.io.engine;

public class UpgradeState {
    public final boolean[] failed = new boolean[1];
    public EngineSocket socket;
    public final Runnable[] cleanup = new Runnable[1];
    public final Object[] transport = new Object[1];
}
