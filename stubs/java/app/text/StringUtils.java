// Stand-in for an outlined string concatenation helper under the name the app's files use.
package app.text;

public final class StringUtils {
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
