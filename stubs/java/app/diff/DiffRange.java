// Stand-in for DiffUtil's internal Range under the name the app's files use (ArgumentDispatchRunnable kind 5 runs the diff).
package app.diff;

public final class DiffRange {
    public int oldListStart;
    public int oldListEnd;
    public int newListStart;
    public int newListEnd;
}
