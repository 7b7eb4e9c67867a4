// Stand-in for Glide's context-based resource/MediaStore loaders under the name the app's files use; only AppUtils.createGlideRegistry (never called) builds it.
package app.stream;

public class ResourceStreamLoader {
    public ResourceStreamLoader(Object context, int kind) {
    }
}
