// Stand-in for Glide's ArrayPool under the name the app's files use; only AppUtils.createGlideRegistry (never called) names it.
package app.cache;

public class MemoryCache {
}
