// Stand-in for Glide's Downsampler under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.load.bitmap;

public class Downsampler {
    public Downsampler(Object parsers, Object displayMetrics, Object bitmapPool, Object arrayPool) {
    }
}
