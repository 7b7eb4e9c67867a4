// Stand-in for Glide's AnimatedImageDecoder stream/ByteBuffer decoders under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.anim;

public class AnimatedDecoder {
    public AnimatedDecoder(Object decoder, int kind) {
    }
}
