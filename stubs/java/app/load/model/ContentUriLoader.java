// Stand-in for Glide's UriLoader factories under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.load.model;

public class ContentUriLoader {
    public ContentUriLoader(Object resolver, int kind) {
    }
}
