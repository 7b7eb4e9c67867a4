// Stand-in for Glide's merged ResourceLoader factories and BitmapDrawableTranscoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.load.model;

public class ResourceUriLoader {
    public ResourceUriLoader(Object resources, int kind) {
    }
}
