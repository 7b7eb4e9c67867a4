// Stand-in for Glide's VideoDecoder ByteBuffer initializer under the name the app's files use; only AppUtils.createGlideRegistry (never called) names it.
package app.wrap;

public class ByteBufferTranscoder {
}
