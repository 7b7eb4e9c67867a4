// Stand-in for Glide's Preconditions under the name the app's files use.
package util;

public final class Checks {
    public static <T> T requireNonNull(String message, T value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
