// Stand-in for Glide's ResourceDrawableDecoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.anim;

public class AssetDecoder {
    public AssetDecoder(Object context) {
    }
}
