// Stand-in for Glide's VideoDecoder ParcelFileDescriptor initializer under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.pool;

public class LruArrayPool {
    public LruArrayPool(int kind) {
    }
}
