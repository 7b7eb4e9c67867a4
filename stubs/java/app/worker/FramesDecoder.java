// Stand-in for Glide's AnimatedImageDecoder / BitmapDrawableEncoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.worker;

public class FramesDecoder {
    public FramesDecoder(Object a, Object b, int kind, boolean c) {
    }
}
