// Stand-in for okio's ByteString (the multipart boundary) under the name the app's files use.
package app.bytes;

public final class ByteString {
    public final String utf8;

    public ByteString(String utf8) {
        this.utf8 = utf8;
    }
}
