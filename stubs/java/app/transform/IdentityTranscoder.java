// Stand-in for Glide's GifDrawableEncoder / UrlLoader.StreamFactory under the name the app's files use; only AppUtils.createGlideRegistry (never called) names it.
package app.transform;

public class IdentityTranscoder {
}
