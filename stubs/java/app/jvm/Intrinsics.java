// Stand-in for Kotlin's Intrinsics under the names the app's files use; hands on to kotlin.jvm.internal.Intrinsics.
package app.jvm;

public final class Intrinsics {
    public static void checkParameterNotNull(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static boolean areEqual(Object a, Object b) {
        return kotlin.jvm.internal.Intrinsics.areEqual(a, b);
    }
}
