// Stand-in for Glide's unit decoders under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.load.bitmap;

public class ComponentDecoder {
    public ComponentDecoder(int kind) {
    }
}
