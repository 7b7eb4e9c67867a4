// Stand-in for outlined string helpers used in parcel error messages.
package app.strings;

public final class Strings {
    public static String format(String prefix, int value) {
        return prefix + value;
    }

    public static String wrap(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
