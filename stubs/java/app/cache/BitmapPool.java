// Stand-in for Glide's BitmapPool under the name the app's files use; only AppUtils.createGlideRegistry (never called) names it.
package app.cache;

public class BitmapPool {
}
