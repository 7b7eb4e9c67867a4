// Stand-in for androidx.activity's run-once holder (report-fully-drawn executor) under the name the app's files use.
package androidx.activity;

public final class j_2 {
    public Runnable h;
}
