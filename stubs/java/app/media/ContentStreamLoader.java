// Stand-in for Glide's QMediaStoreUriLoader factories under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.media;

public class ContentStreamLoader {
    public ContentStreamLoader(Object context, Class<?> dataClass) {
    }
}
