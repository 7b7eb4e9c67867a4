// Stand-in for Glide's GifDrawableBytesTranscoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.transcode;

public class ArrayPoolWrapper {
    public ArrayPoolWrapper(int kind) {
    }
}
