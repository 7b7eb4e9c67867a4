// Stand-in for Glide's StreamGifDecoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.gif;

public class GifStreamDecoder {
    public GifStreamDecoder(Object parsers, Object decoder, Object arrayPool) {
    }
}
