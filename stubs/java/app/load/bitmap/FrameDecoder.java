// Stand-in for Glide's ImageDecoder-based Bitmap decoders under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.load.bitmap;

import app.load.ResourceDecoder;

public class FrameDecoder implements ResourceDecoder {
    public FrameDecoder(int kind) {
    }
}
