// Stand-in for Glide's GifFrameResourceDecoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.load.bitmap;

public class ResourceBitmapDecoder {
    public ResourceBitmapDecoder(Object bitmapPool) {
    }
}
