// Stand-in for Glide's GifDrawable under the name the app's files use; only AppUtils.createGlideRegistry (never called) names it.
package app.gif;

public class GifDrawable {
}
