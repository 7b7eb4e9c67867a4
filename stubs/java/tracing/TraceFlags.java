// Stand-in for the trace flags read around emoji font loading.
package tracing;

public final class TraceFlags {
    public static int flags;
}
