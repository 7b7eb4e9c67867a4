// Stand-in for Glide's VideoDecoder AssetFileDescriptor initializer under the name the app's files use; only AppUtils.createGlideRegistry (never called) names it.
package app.encode;

public class BitmapEncoderFactory {
}
