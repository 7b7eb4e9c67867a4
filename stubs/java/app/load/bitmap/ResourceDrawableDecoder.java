// Stand-in for Glide's BitmapDrawableDecoder / StreamBitmapDecoder / ResourceBitmapDecoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.load.bitmap;

import app.load.ResourceDecoder;

public class ResourceDrawableDecoder implements ResourceDecoder {
    public ResourceDrawableDecoder(Object resources, Object decoder) {
    }

    public ResourceDrawableDecoder(Object source, int kind, Object pool) {
    }
}
