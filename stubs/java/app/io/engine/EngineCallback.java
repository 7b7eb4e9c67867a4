// Stand-in for engine.io's merged listener under the name the app's files use; DispatchTask reads
// its target.
package app.io.engine;

public class EngineCallback {
    public Object target;
}
