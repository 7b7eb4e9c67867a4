// Stand-in for Glide's DrawableBytesTranscoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.wrap;

public class TranscoderWrapper {
    public TranscoderWrapper(Object bitmapPool, Object bitmapBytes, Object gifBytes, int kind) {
    }
}
