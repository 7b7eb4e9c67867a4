// Stand-in for ComponentActivity's ReportFullyDrawnExecutorImpl (private there): holds the runnable that core
// DispatchRunnable kind 5 runs once.
package androidx.activity;

public final class ReportFullyDrawnExecutor {
    public Runnable currentRunnable;
}
