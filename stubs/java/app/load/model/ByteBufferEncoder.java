// Stand-in for Glide's merged ModelLoader factories and ByteBufferEncoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.load.model;

public class ByteBufferEncoder {
    public static final ByteBufferEncoder INSTANCE = new ByteBufferEncoder(0);

    public ByteBufferEncoder(int kind) {
    }
}
