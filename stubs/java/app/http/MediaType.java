// Stand-in for OkHttp's MediaType under the name the app's files use; wraps okhttp3.MediaType.
package app.http;

public final class MediaType {
    public final okhttp3.MediaType type;

    MediaType(okhttp3.MediaType type) {
        this.type = type;
    }

    public static MediaType parse(String value) {
        return new MediaType(okhttp3.MediaType.get(value));
    }
}
