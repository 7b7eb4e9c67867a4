// Stand-in for Glide's GlideUrl under the name the app's files use; only AppUtils.createGlideRegistry (never called) names it.
package app.load.model;

public class GlideUrl {
}
