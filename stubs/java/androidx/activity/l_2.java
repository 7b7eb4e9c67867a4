// Stand-in for androidx.activity's FullyDrawnReporter report runnable under the name the app's files use.
package androidx.activity;

public final class l_2 {
    final FullyDrawnReporter reporter;

    public l_2(FullyDrawnReporter reporter) {
        this.reporter = reporter;
    }

    public static void a(l_2 runnable) {
        runnable.reporter.fullyDrawnReported();
    }
}
