// Stand-in for Glide's Downsampler-based Bitmap decoders under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.load.bitmap;

import app.load.ResourceDecoder;

public class BitmapDecoder implements ResourceDecoder {
    public BitmapDecoder(Object downsampler, int kind) {
    }
}
