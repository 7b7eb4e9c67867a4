// Stand-in for Kotlin's parameter null check under the name the app's files use; hands on to kotlin.jvm.internal.Intrinsics.
package checks;

public final class NullChecks {
    public static void checkParameter(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
