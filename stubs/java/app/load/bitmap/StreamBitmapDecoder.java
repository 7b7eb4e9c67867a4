// Stand-in for Glide's VideoDecoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.load.bitmap;

import app.load.ResourceDecoder;

public class StreamBitmapDecoder implements ResourceDecoder {
    public StreamBitmapDecoder(Object bitmapPool, Object initializer) {
    }
}
