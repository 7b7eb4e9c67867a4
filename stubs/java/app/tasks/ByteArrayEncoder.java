// Stand-in for Glide's BitmapBytesTranscoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.tasks;

public class ByteArrayEncoder {
    public ByteArrayEncoder(int kind) {
    }
}
