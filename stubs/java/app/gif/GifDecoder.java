// Stand-in for Glide's ByteBufferGifDecoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.gif;

public class GifDecoder {
    public GifDecoder(Object context, Object parsers, Object bitmapPool, Object arrayPool) {
    }
}
