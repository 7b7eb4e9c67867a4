// Stand-in for Glide's BitmapEncoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.load.bitmap;

public class BitmapEncoder {
    public BitmapEncoder(Object arrayPool) {
    }
}
