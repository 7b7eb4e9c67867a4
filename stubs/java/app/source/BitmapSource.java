// Stand-in for Glide's gifdecoder GifDecoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) names it.
package app.source;

public class BitmapSource {
}
